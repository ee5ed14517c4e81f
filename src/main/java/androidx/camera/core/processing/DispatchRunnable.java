/*
 * Defers one of twenty-one actions to whatever thread runs it: kind picks the action, and target,
 * argument and extra hold its three inputs, each cast to the type that branch needs. Most branches
 * forward the three values to one static helper. Kind 6 starts loading from bct_2.create on a
 * supplied thread pool, and kind 18 turns a tracked event into a serialized report and stores it.
 * Kind 19 hands shared content to an activity if one is still referenced, and any other kind runs
 * a named task. If kind and the stored types do not match, run throws ClassCastException.
 */
package androidx.camera.core.processing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.view.PreviewView;
import androidx.emoji2.text.bct_2;
import androidx.emoji2.text.bgll_2;
import androidx.emoji2.text.bjf_2;
import androidx.emoji2.text.bjpk_2;
import androidx.emoji2.text.bmy_2;
import androidx.fragment.app.bbk_2;
import androidx.fragment.app.cbxs_2;
import androidx.fragment.app.cf_2;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;

import com.google.common.util.concurrent.bly;
import com.google.common.util.concurrent.bwsr_2;
import com.google.common.util.concurrent.cdfl_2;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.xingin.xhssharesdk.core.XhsShareActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import encoding.MapField;
import encoding.Streams;

import tracker.CollectScope;
import tracker.StoryFeedItem;

import app.capture.PhotoCaptureController;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 19 each have their own case, and anything else,
     * including negatives, falls to the default task runner.
     */
    public final int kind;
    /**
     * First input of each branch, such as the processor, dispatcher, tracker, share task or task
     * name. It is final, so it is never reassigned after construction.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * Takes the three inputs before kind, the reverse of SurfaceProcessingRunnable's constructor,
     * so check the argument order when adding a call site.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 5 forward to camera and audio helpers, passing the three objects
            // unchanged in the order each helper declares. For kind 4 the executor sits in
            // argument, while for kind 5 it sits in extra.
            case 0:
                DefaultSurfaceProcessor.bh((DefaultSurfaceProcessor) this.target, (Runnable) this.argument, (Runnable) this.extra);
                return;
            case 1:
                InternalImageProcessor.bbb((InternalImageProcessor) this.target, (ImageProcessor.Request) this.argument, (androidx.concurrent.futures.bf_2) this.extra);
                return;
            case 2:
                SurfaceProcessorNode.b((SurfaceProcessorNode) this.target, (SurfaceEdge) this.argument, (Map.Entry) this.extra);
                return;
            case 3:
                DualSurfaceProcessor.b((DualSurfaceProcessor) this.target, (Runnable) this.argument, (Runnable) this.extra);
                return;
            case 4:
                AudioSource.bbb((AudioSource) this.target, (Executor) this.argument, (AudioSource.AudioSourceCallback) this.extra);
                return;
            case 5:
                BufferedAudioStream.bbk((BufferedAudioStream) this.target, (AudioStream.AudioStreamCallback) this.argument, (Executor) this.extra);
                return;
            case 6:
                {
                    bjpk_2 defaultLoader = (bjpk_2) this.target;
                    androidx.emoji2.text.bhwp_2 callback = (androidx.emoji2.text.bhwp_2) this.argument;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                    // Any failure here reaches the catch, including the null config and a
                    // ClassCastException from the cast below. The catch reports it through
                    // callback.b and shuts the pool down, so a failed start also stops the pool
                    // from taking new work.
                    try {
                        bgll_2 config = bct_2.create(defaultLoader.b);
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        bmy_2 metadataLoader = (bmy_2) config.b;
                        // The executor is stored while holding the loader's bbjn lock, so other
                        // code that synchronizes on that lock sees the new value.
                        synchronized (metadataLoader.bbjn) {
                            metadataLoader.bc = threadPoolExecutor;
                        }
                        // Loading begins only after the executor is set. bjf_2 receives the same
                        // callback and pool that the catch uses.
                        config.b.b(new bjf_2(callback, threadPoolExecutor));
                    } catch (Throwable th) {
                        callback.b(th);
                        threadPoolExecutor.shutdown();
                    }
                    return;
                }
            case 7:
                // Kinds 7 to 9 forward views, a ViewGroup, a Rect and fragment helper objects to
                // static helpers. Kind 8 passes two cf_2.bbjn_2 values followed by the bbk_2.bbk_3
                // owner.
                androidx.fragment.app.bbjn_2.b((ViewGroup) this.target, (View) this.argument, (bbk_2.b_2) this.extra);
                return;
            case 8:
                bbk_2.bbk_3.bc((cf_2.bbjn_2) this.target, (cf_2.bbjn_2) this.argument, (bbk_2.bbk_3) this.extra);
                return;
            case 9:
                bbk_2.bbk_3.bct((cbxs_2) this.target, (View) this.argument, (Rect) this.extra);
                return;
            case 10:
                // Kinds 10 and 11 call Util helpers. Kind 10 passes extra without a cast, so it
                // may be any object.
                Util.b((cdfl_2) this.target, (Runnable) this.argument, this.extra);
                return;
            case 11:
                Util.bbhc((bwsr_2) this.target, (cdfl_2) this.argument, (bly) this.extra);
                return;
            case 12:
                // Kinds 12 to 15 deliver an event through a static helper. The dispatcher or
                // AudioTrack comes first, then a format, handler or listener, then the payload.
                AudioRendererEventListener.EventDispatcher.bd((AudioRendererEventListener.EventDispatcher) this.target, (Format) this.argument, (DecoderReuseEvaluation) this.extra);
                return;
            case 13:
                AudioTrackAudioOutput.b((AudioTrack) this.target, (Handler) this.argument, (ListenerSet) this.extra);
                return;
            case 14:
                DrmSessionEventListener.EventDispatcher.bbjn((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.argument, (Exception) this.extra);
                return;
            case 15:
                DrmSessionEventListener.EventDispatcher.bc((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.argument, (KeyRequestInfo) this.extra);
                return;
            case 16:
                // Kind 16 forwards a receiver with its Context and Intent. Kind 17 forwards a
                // capture controller with a bwsr_2 and a PreviewView.
                MzPushMessageReceiver.b((MzPushMessageReceiver) this.target, (Context) this.argument, (Intent) this.extra);
                return;
            case 17:
                PhotoCaptureController.bindPreview((PhotoCaptureController) this.target, (bwsr_2) this.argument, (PreviewView) this.extra);
                return;
            case 18:
                {
                    tracker.Tracker eventTracker = (tracker.Tracker) this.target;
                    tracker.EventData eventData = (tracker.EventData) this.argument;
                    tracker.PageInfo pageInfo = (tracker.PageInfo) this.extra;
                    // Fallback written when the body's event id is null.
                    String str = "";
                    // All header and body values are read from the sections of this TrackerEvent,
                    // built from eventData and pageInfo. The page fields come from the event's own
                    // pageInfo field.
                    tracker.TrackerEvent trackerEvent = new tracker.TrackerEvent(eventData, pageInfo);
                    tracker.SessionInfo sessionInfo = trackerEvent.sessionInfo;
                    tracker.UserInfo userInfo = trackerEvent.userInfo;
                    tracker.PageInfo eventPage = trackerEvent.pageInfo;
                    tracker.DeviceInfo deviceInfo = trackerEvent.deviceInfo;
                    tracker.EventData data = trackerEvent.data;
                    tracker.TrackerLog.debug("%s ,track() TrackerEvent=%s", eventTracker.name, trackerEvent);
                    tracker.AppInfo appInfo = trackerEvent.appInfo;

                    // Header: app, device, user, session and page details.
                    encoding.Message.Builder headerBuilder = (report.ReportHeader.Builder) report.ReportHeader.DEFAULT_INSTANCE.createBuilder();
                    int appId = appInfo.appId;
                    headerBuilder.copyOnWrite();
                    ((report.ReportHeader) headerBuilder.instance).appId = appId;
                    String appName = appInfo.appName;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader appNameHeader = (report.ReportHeader) headerBuilder.instance;
                    appNameHeader.getClass();
                    // Nullable strings are written through a null check that substitutes an empty
                    // string, so a null appName is stored as an empty name. Category, platform and
                    // pageType are written without that guard.
                    appNameHeader.appName = appName == null ? "" : appName;
                    String appVersion = String.valueOf(appInfo.appVersion);
                    headerBuilder.copyOnWrite();
                    report.ReportHeader appVersionHeader = (report.ReportHeader) headerBuilder.instance;
                    appVersionHeader.getClass();
                    appVersionHeader.appVersion = appVersion == null ? "" : appVersion;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader appBuildHeader = (report.ReportHeader) headerBuilder.instance;
                    appBuildHeader.getClass();
                    // appBuild, appFlavor and osBuild are always written empty, and deviceFlags is
                    // always 0, whatever appInfo and deviceInfo hold.
                    appBuildHeader.appBuild = "";
                    headerBuilder.copyOnWrite();
                    report.ReportHeader appFlavorHeader = (report.ReportHeader) headerBuilder.instance;
                    appFlavorHeader.getClass();
                    appFlavorHeader.appFlavor = "";
                    // The numeric category in data is turned into a name through
                    // CategoryNames.nameOf before it is written.
                    String category = tracker.CategoryNames.nameOf(data.category);
                    headerBuilder.copyOnWrite();
                    report.ReportHeader categoryHeader = (report.ReportHeader) headerBuilder.instance;
                    categoryHeader.getClass();
                    categoryHeader.category = category;
                    String deviceId = deviceInfo.deviceId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader deviceIdHeader = (report.ReportHeader) headerBuilder.instance;
                    deviceIdHeader.getClass();
                    deviceIdHeader.deviceId = deviceId == null ? "" : deviceId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader platformHeader = (report.ReportHeader) headerBuilder.instance;
                    platformHeader.getClass();
                    platformHeader.platform = "Android";
                    String osVersion = deviceInfo.osVersion;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader osVersionHeader = (report.ReportHeader) headerBuilder.instance;
                    osVersionHeader.getClass();
                    osVersionHeader.osVersion = osVersion == null ? "" : osVersion;
                    String apiLevel = String.valueOf(deviceInfo.apiLevel);
                    headerBuilder.copyOnWrite();
                    report.ReportHeader apiLevelHeader = (report.ReportHeader) headerBuilder.instance;
                    apiLevelHeader.getClass();
                    apiLevelHeader.apiLevel = apiLevel == null ? "" : apiLevel;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader osBuildHeader = (report.ReportHeader) headerBuilder.instance;
                    osBuildHeader.getClass();
                    osBuildHeader.osBuild = "";
                    headerBuilder.copyOnWrite();
                    ((report.ReportHeader) headerBuilder.instance).deviceFlags = 0;
                    String model = deviceInfo.model;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader modelHeader = (report.ReportHeader) headerBuilder.instance;
                    modelHeader.getClass();
                    modelHeader.model = model == null ? "" : model;
                    String manufacturer = deviceInfo.manufacturer;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader manufacturerHeader = (report.ReportHeader) headerBuilder.instance;
                    manufacturerHeader.getClass();
                    manufacturerHeader.manufacturer = manufacturer == null ? "" : manufacturer;
                    headerBuilder.copyOnWrite();
                    ((report.ReportHeader) headerBuilder.instance).deviceFlags = 0;
                    String userId = userInfo.userId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader userIdHeader = (report.ReportHeader) headerBuilder.instance;
                    userIdHeader.getClass();
                    userIdHeader.userId = userId == null ? "" : userId;
                    String userName = userInfo.userName;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader userNameHeader = (report.ReportHeader) headerBuilder.instance;
                    userNameHeader.getClass();
                    userNameHeader.userName = userName == null ? "" : userName;
                    String sessionId = sessionInfo.sessionId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader sessionIdHeader = (report.ReportHeader) headerBuilder.instance;
                    sessionIdHeader.getClass();
                    sessionIdHeader.sessionId = sessionId == null ? "" : sessionId;
                    String traceId = sessionInfo.traceId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader traceIdHeader = (report.ReportHeader) headerBuilder.instance;
                    traceIdHeader.getClass();
                    traceIdHeader.traceId = traceId == null ? "" : traceId;
                    String channel = appInfo.channel;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader channelHeader = (report.ReportHeader) headerBuilder.instance;
                    channelHeader.getClass();
                    channelHeader.channel = channel == null ? "" : channel;
                    String pageId = eventPage.pageId;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader pageIdHeader = (report.ReportHeader) headerBuilder.instance;
                    pageIdHeader.getClass();
                    pageIdHeader.pageId = pageId == null ? "" : pageId;
                    String pageUrl = eventPage.pageUrl;
                    headerBuilder.copyOnWrite();
                    report.ReportHeader pageUrlHeader = (report.ReportHeader) headerBuilder.instance;
                    pageUrlHeader.getClass();
                    pageUrlHeader.pageUrl = pageUrl == null ? "" : pageUrl;
                    // pageType is stored as the int that PageTypes.codeOf gives for the page's
                    // type.
                    int pageType = tracker.PageTypes.codeOf(eventPage.pageType);
                    headerBuilder.copyOnWrite();
                    ((report.ReportHeader) headerBuilder.instance).pageType = pageType;
                    report.ReportHeader builtHeader = (report.ReportHeader) headerBuilder.build();

                    // Body: the event's own data.
                    encoding.Message.Builder bodyBuilder = (report.ReportBody.Builder) report.ReportBody.DEFAULT_INSTANCE.createBuilder();
                    int sequence = data.sequence;
                    bodyBuilder.copyOnWrite();
                    ((report.ReportBody) bodyBuilder.instance).sequence = sequence;
                    int kindCode = data.kindCode;
                    // kind is written only for a non-zero kindCode. A code of 0 leaves the body's
                    // default kind untouched, and EventKind.fromCode is never called with 0.
                    if (kindCode != 0) {
                        bodyBuilder.copyOnWrite();
                        report.ReportBody kindBody = (report.ReportBody) bodyBuilder.instance;
                        kindBody.getClass();
                        kindBody.kind = report.EventKind.fromCode(kindCode);
                    }
                    String bodyEventId = data.eventId;
                    bodyBuilder.copyOnWrite();
                    report.ReportBody eventIdBody = (report.ReportBody) bodyBuilder.instance;
                    eventIdBody.getClass();
                    eventIdBody.eventId = bodyEventId != null ? bodyEventId : str;
                    int status = data.status;
                    bodyBuilder.copyOnWrite();
                    ((report.ReportBody) bodyBuilder.instance).status = status;
                    long timestamp = data.timestamp;
                    bodyBuilder.copyOnWrite();
                    ((report.ReportBody) bodyBuilder.instance).timestamp = timestamp;
                    HashMap params = data.params;
                    bodyBuilder.copyOnWrite();
                    report.ReportBody paramsBody = (report.ReportBody) bodyBuilder.instance;
                    MapField currentParams = paramsBody.params;
                    // A params map not flagged mutable is replaced first: with a fresh MapField
                    // when it is empty, or with a copy of its entries otherwise. This way putAll
                    // never runs on a map flagged as not mutable.
                    if (!currentParams.mutable) {
                        paramsBody.params = currentParams.isEmpty() ? new MapField() : new MapField(currentParams);
                    }
                    paramsBody.params.putAll(params);
                    report.ReportBody builtBody = (report.ReportBody) bodyBuilder.build();

                    // The built body and header are attached with the same copyOnWrite pattern
                    // before the report is built.
                    encoding.Message.Builder reportBuilder = (report.Report.Builder) report.Report.DEFAULT_INSTANCE.createBuilder();
                    reportBuilder.copyOnWrite();
                    report.Report bodyReport = (report.Report) reportBuilder.instance;
                    bodyReport.getClass();
                    bodyReport.body = builtBody;
                    reportBuilder.copyOnWrite();
                    report.Report headerReport = (report.Report) reportBuilder.instance;
                    headerReport.getClass();
                    headerReport.header = builtHeader;
                    report.Report builtReport = (report.Report) reportBuilder.build();

                    // Serialization writes to an in-memory buffer through a SinkMessageWriter. A
                    // write failure is only printed, so bytes holds whatever was written before
                    // it, possibly nothing, and the event is still stored.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    writer.MessageWriter messageWriter;
                    try {
                        if (false) {
                            throw (FileNotFoundException) null;
                        }
                        Logger logger = Streams.logger;
                        Streams.OutputStreamSink sink = new Streams.OutputStreamSink(byteArrayOutputStream);
                        messageWriter = new writer.SinkMessageWriter(sink);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        messageWriter = null;
                    }
                    if (messageWriter != null) {
                        try {
                            messageWriter.write(builtReport);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    // Nothing is stored or dispatched when eventData is null.
                    if (eventData != null) {
                        String eventId = eventData.eventId;
                        tracker.CategoryNames.nameOf(eventData.category);
                        tracker.EventRepository repository = eventTracker.repository;
                        storage.EventRecord record = new storage.EventRecord(-1L, eventId, bytes, null);
                        storage.EventDao dao = repository.dao;
                        CollectScope scope = repository.scope;
                        // A result of 0 or more from dao.insert counts as success, and a negative
                        // one as failure. That decides both the log line and the follow-up below.
                        long rowId = dao.insert(record);
                        Object[] args = new Object[2];
                        if (rowId >= 0L) {
                            args[0] = scope;
                            args[1] = eventId;
                            tracker.TrackerLog.debug("%s, store() success eventId=%s", args);
                        } else {
                            args[0] = scope;
                            args[1] = eventId;
                            tracker.TrackerLog.debug("%s, store() fail eventId=%s", args);
                        }
                        // On success, the dispatcher's executor runs a bgw_2 built from the
                        // dispatcher and 4. On failure, it runs a bgll_2 carrying a fresh
                        // EventRecord with the same event id and bytes, so the serialized bytes
                        // still reach the dispatcher.
                        if (rowId >= 0L) {
                            StoryFeedItem dispatcher = eventTracker.dispatcher;
                            dispatcher.executor.execute(new com.ttnet.org.chromium.base.task.bgw_2(dispatcher, 4));
                        } else {
                            String retryEventId = eventData.eventId;
                            tracker.CategoryKeys.keyOf(eventData.category);
                            StoryFeedItem dispatcher = eventTracker.dispatcher;
                            storage.EventRecord retryRecord = new storage.EventRecord(-1L, retryEventId, bytes, null);
                            dispatcher.executor.execute(new com.journeyapps.barcodescanner.bgll_2(2, dispatcher, retryRecord));
                        }
                    }
                    return;
                }
            case 19:
                {
                    share.ShareHandler.OpenTask openTask = (share.ShareHandler.OpenTask) this.target;
                    String content = (String) this.argument;
                    Uri uri = (Uri) this.extra;
                    // The share activity is fetched from the handler's activityRef. When get()
                    // returns null, the content and Uri are dropped and nothing else happens.
                    XhsShareActivity xhsShareActivity = (XhsShareActivity) openTask.handler.activityRef.get();
                    if (xhsShareActivity != null) {
                        xhsShareActivity.openXhs(content, uri);
                    }
                    return;
                }
            default:
                // Any kind not listed above runs the task named by target, with its options and
                // callback. The second parameter is always null here.
                task.TaskRunner.run((String) this.target, null, (task.TaskOptions) this.argument, (task.TaskCallback) this.extra);
                return;
        }
    }
}
