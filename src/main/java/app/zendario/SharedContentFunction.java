/*
 * Captures 99 values from a composable scope so that a later three-argument call can render page
 * content with them. Both opcodes read exactly the same fields in the same order. The only
 * difference is the receiver: it is cast to PageContentScope and passed to renderPageContent for
 * opcode 0, and cast to SharedTransitionScope and passed to renderSharedContent for any other
 * opcode. The constructor takes the values in the order both targets expect, with opcode last.
 * invoke() appends receiver, composer and change flags after them. Nothing is computed here: every
 * field is set once and only read by invoke().
 */
package app.zendario;

import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import app.analytics2.PageTracker;

import app.creator.param.ZendaRioInitParam;

import zendario.state.TaskStatus;

import app.media.dubbing.DubbingPlaybackViewModel;

import app.dubbing.tabs.DubbingEditViewModel;

import app.music.AppBootstrap;

import pagescope.PageContentScope;

import app.profile.points.PointsViewModel;

import provider.DataProvider;

import app.story.model.StoryType;

import app.zendario.enrich.QuateVikViewModel;

public final class SharedContentFunction implements Function3 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   /**
    * A boxed Integer, so unlike the primitive fields it can be null. It is passed on as an object
    * with no unboxing in this class.
    */
   public final Integer selectedIndex;
   /**
    * Primitive fields such as this boolean are copied at construction. A later change in the
    * caller's scope is not seen until a new instance is built.
    */
   public final boolean isFirstLaunch;
   /**
    * Object references such as PagerState are shared, not copied, so changes the targets make
    * through them are visible to every other holder.
    */
   public final PagerState pagerState;
   /**
    * The same view model instance goes to both targets; this class makes no calls on it itself.
    */
   public final ZendaRioViewModel viewModel;
   /**
    * Held by reference. This class neither reads nor copies the elements, so the targets see
    * whatever the list holds at call time.
    */
   public final List tabs;
   public final StoryType storyType;
   /**
    * Plain State fields are read-only holders. Their current value is read by the targets when
    * invoke() runs, not when this object is built.
    */
   public final State uiState;
   public final boolean isEditing;
   public final ScreenState screenState;
   public final PageTracker pageTracker;
   public final float headerHeight;
   public final State taskState;
   /**
    * Density is the Compose conversion between dp and pixels, captured as it was at construction.
    * If it changes, a new instance must be built.
    */
   public final Density density;
   public final boolean isVip;
   public final boolean isPlaying;
   public final boolean isKeyboardVisible;
   /**
    * taskStatus is a plain reference fixed at construction, while taskState is a holder read
    * later. The two can therefore disagree by the time invoke() runs.
    */
   public final TaskStatus taskStatus;
   /**
    * The view model fields here keep those view models reachable for as long as this callback
    * object is retained.
    */
   public final PointsViewModel pointsViewModel;
   public final DubbingEditViewModel dubbingEditViewModel;
   public final AppBootstrap appBootstrap;
   public final DubbingPlaybackViewModel dubbingPlaybackViewModel;
   public final QuateVikViewModel quateVikViewModel;
   public final int maxLength;
   /**
    * Callbacks such as onTabSelected, onNavigate and onTextEdited are stored without wrapping, so
    * the targets call the very objects the caller passed.
    */
   public final Function1 onTabSelected;
   public final State roleState;
   public final Function1 onNavigate;
   public final Function4 onTextEdited;
   /**
    * MutableState fields work both ways: the targets can write them, and a write is seen by every
    * other reader of the same holder.
    */
   public final MutableState showRoleSheet;
   public final MutableState showStyleSheet;
   public final MutableState showVoiceSheet;
   public final State styleState;
   public final MutableState showExitDialog;
   public final State voiceState;
   public final State progressState;
   public final MutableState showPointsDialog;
   public final State resultState;
   public final State errorState;
   public final State pointsState;
   /**
    * MutableIntState, MutableFloatState and MutableLongState hold unboxed numbers, so reads and
    * writes through them avoid the boxing a MutableState of Integer would need.
    */
   public final MutableIntState selectedRoleIndex;
   public final MutableFloatState scrollOffset;
   /**
    * Captured at construction; unlike the State fields, it does not follow later reassignments in
    * the caller.
    */
   public final ZendaRioInitParam initParam;
   public final Function1 onRoleClick;
   public final Function1 onStyleClick;
   public final State draftState;
   public final State configState;
   public final State uploadState;
   public final State connectionState;
   public final State dubbingState;
   public final State playbackState;
   public final MutableState showDubbingSheet;
   public final MutableState showMusicSheet;
   public final MutableState showPreview;
   public final State musicState;
   /**
    * sliderState and dialogState are stored as plain references, not as State holders, so they are
    * fixed for the life of this instance.
    */
   public final SliderState sliderState;
   public final boolean isGenerating;
   public final boolean isPreviewMode;
   public final DialogState dialogState;
   public final State inputState;
   public final MutableFloatState sliderValue;
   public final State promptState;
   public final State captionState;
   public final State titleState;
   public final MutableState promptText;
   public final MutableState captionText;
   public final ChatInputListener chatInputListener;
   public final State chatState;
   public final MutableFloatState panelHeight;
   public final MutableState titleText;
   public final MutableState selectedStyle;
   /**
    * A second list held by reference, like tabs, and passed on untouched.
    */
   public final List roles;
   public final boolean isDarkTheme;
   /**
    * The values from primaryColor to textColor (four longs and one float) are copied at
    * construction, so a new value needs a new instance.
    */
   public final long primaryColor;
   public final long secondaryColor;
   public final float cornerRadius;
   public final long backgroundColor;
   public final long textColor;
   public final MutableIntState selectedStyleIndex;
   public final MutableState showGuide;
   public final MutableState showToast;
   public final boolean isTablet;
   /**
    * Held by reference. Any work the targets launch in it is bounded by the scope's lifetime, not
    * by this object.
    */
   public final kotlinx.coroutines.CoroutineScope scope;
   public final MutableState toastMessage;
   public final MutableState focusedField;
   /**
    * The last click time lives in the holder, so it persists across separate invoke() calls on the
    * same or different instances sharing it.
    */
   public final MutableLongState lastClickTime;
   public final MutableState showLoading;
   public final State loadingState;
   public final DataProvider dataProvider;
   public final MutableState selectedRole;
   public final MutableState selectedVoice;
   public final MutableState selectedMusic;
   public final MutableState showShareSheet;
   public final State shareState;
   public final MutableState showSaveDialog;
   public final MutableState showDeleteDialog;
   public final State saveState;
   public final State deleteState;
   public final MutableIntState currentPage;
   /**
    * A shared counter: changes made through it persist between invoke() calls because the holder
    * keeps the value, not this object.
    */
   public final MutableIntState retryCount;
   /**
    * The last captured value, which directly precedes the receiver in both target calls. New
    * captured values must be added at the same position in both calls.
    */
   public final State bottomBarState;

   /**
    * receiver, composer and changed arrive as Object because Function3 is generic. They are cast
    * here, so a receiver of the wrong scope type for the opcode throws ClassCastException.
    */
   @Override
   public final Object invoke(Object receiver, Object composer, Object changed) {
      // Only opcode 0 is matched explicitly; every other value, negative ones included, takes the
      // shared-transition path.
      switch(this.opcode) {
      case 0:
         // Up to the receiver, this argument list is identical to the one in the default branch.
         // Both targets must keep matching signatures apart from the receiver type.
         return ZendaRioActions.renderPageContent(this.selectedIndex, this.isFirstLaunch, this.pagerState, this.viewModel, this.tabs, this.storyType, this.uiState, this.isEditing, this.screenState, this.pageTracker, this.headerHeight, this.taskState, this.density, this.isVip, this.isPlaying, this.isKeyboardVisible,
               this.taskStatus, this.pointsViewModel, this.dubbingEditViewModel, this.appBootstrap, this.dubbingPlaybackViewModel, this.quateVikViewModel, this.maxLength, this.onTabSelected, this.roleState, this.onNavigate, this.onTextEdited, this.showRoleSheet, this.showStyleSheet, this.showVoiceSheet, this.styleState, this.showExitDialog, this.voiceState,
               this.progressState, this.showPointsDialog, this.resultState, this.errorState, this.pointsState, this.selectedRoleIndex, this.scrollOffset, this.initParam, this.onRoleClick, this.onStyleClick, this.draftState, this.configState, this.uploadState, this.connectionState, this.dubbingState, this.playbackState, this.showDubbingSheet,
               this.showMusicSheet, this.showPreview, this.musicState, this.sliderState, this.isGenerating, this.isPreviewMode, this.dialogState, this.inputState, this.sliderValue, this.promptState, this.captionState, this.titleState, this.promptText, this.captionText, this.chatInputListener, this.chatState,
               this.panelHeight, this.titleText, this.selectedStyle, this.roles, this.isDarkTheme, this.primaryColor, this.secondaryColor, this.cornerRadius, this.backgroundColor, this.textColor, this.selectedStyleIndex, this.showGuide, this.showToast, this.isTablet, this.scope, this.toastMessage, this.focusedField,
               this.lastClickTime, this.showLoading, this.loadingState, this.dataProvider, this.selectedRole, this.selectedVoice, this.selectedMusic, this.showShareSheet, this.shareState, this.showSaveDialog, this.showDeleteDialog, this.saveState, this.deleteState, this.currentPage, this.retryCount, this.bottomBarState, (PageContentScope)receiver,
               (Composer)composer, (Integer)changed);
      default:
         return ZendaRioActions.renderSharedContent(this.selectedIndex, this.isFirstLaunch, this.pagerState, this.viewModel, this.tabs, this.storyType, this.uiState, this.isEditing, this.screenState, this.pageTracker, this.headerHeight, this.taskState, this.density, this.isVip, this.isPlaying, this.isKeyboardVisible,
               this.taskStatus, this.pointsViewModel, this.dubbingEditViewModel, this.appBootstrap, this.dubbingPlaybackViewModel, this.quateVikViewModel, this.maxLength, this.onTabSelected, this.roleState, this.onNavigate, this.onTextEdited, this.showRoleSheet, this.showStyleSheet, this.showVoiceSheet, this.styleState, this.showExitDialog, this.voiceState,
               this.progressState, this.showPointsDialog, this.resultState, this.errorState, this.pointsState, this.selectedRoleIndex, this.scrollOffset, this.initParam, this.onRoleClick, this.onStyleClick, this.draftState, this.configState, this.uploadState, this.connectionState, this.dubbingState, this.playbackState, this.showDubbingSheet,
               this.showMusicSheet, this.showPreview, this.musicState, this.sliderState, this.isGenerating, this.isPreviewMode, this.dialogState, this.inputState, this.sliderValue, this.promptState, this.captionState, this.titleState, this.promptText, this.captionText, this.chatInputListener, this.chatState,
               this.panelHeight, this.titleText, this.selectedStyle, this.roles, this.isDarkTheme, this.primaryColor, this.secondaryColor, this.cornerRadius, this.backgroundColor, this.textColor, this.selectedStyleIndex, this.showGuide, this.showToast, this.isTablet, this.scope, this.toastMessage, this.focusedField,
               this.lastClickTime, this.showLoading, this.loadingState, this.dataProvider, this.selectedRole, this.selectedVoice, this.selectedMusic, this.showShareSheet, this.shareState, this.showSaveDialog, this.showDeleteDialog, this.saveState, this.deleteState, this.currentPage, this.retryCount, this.bottomBarState, (SharedTransitionScope)receiver,
               (Composer)composer, (Integer)changed);
      }
   }

   /**
    * Parameter order matches the targets' argument order one to one, with opcode appended last. A
    * caller that swaps two parameters of the same type, such as two State values, still compiles
    * but hands the targets the wrong holders.
    */
   public SharedContentFunction(Integer selectedIndex, boolean isFirstLaunch, PagerState pagerState, ZendaRioViewModel viewModel, List tabs, StoryType storyType, State uiState,
         boolean isEditing, ScreenState screenState, PageTracker pageTracker, float headerHeight, State taskState, Density density, boolean isVip, boolean isPlaying,
         boolean isKeyboardVisible, TaskStatus taskStatus, PointsViewModel pointsViewModel, DubbingEditViewModel dubbingEditViewModel, AppBootstrap appBootstrap,
         DubbingPlaybackViewModel dubbingPlaybackViewModel, QuateVikViewModel quateVikViewModel, int maxLength, Function1 onTabSelected, State roleState, Function1 onNavigate,
         Function4 onTextEdited, MutableState showRoleSheet, MutableState showStyleSheet, MutableState showVoiceSheet, State styleState, MutableState showExitDialog,
         State voiceState, State progressState, MutableState showPointsDialog, State resultState, State errorState, State pointsState, MutableIntState selectedRoleIndex,
         MutableFloatState scrollOffset, ZendaRioInitParam initParam, Function1 onRoleClick, Function1 onStyleClick, State draftState, State configState,
         State uploadState, State connectionState, State dubbingState, State playbackState, MutableState showDubbingSheet, MutableState showMusicSheet,
         MutableState showPreview, State musicState, SliderState sliderState, boolean isGenerating, boolean isPreviewMode, DialogState dialogState, State inputState,
         MutableFloatState sliderValue, State promptState, State captionState, State titleState, MutableState promptText, MutableState captionText,
         ChatInputListener chatInputListener, State chatState, MutableFloatState panelHeight, MutableState titleText, MutableState selectedStyle, List roles,
         boolean isDarkTheme, long primaryColor, long secondaryColor, float cornerRadius, long backgroundColor, long textColor, MutableIntState selectedStyleIndex,
         MutableState showGuide, MutableState showToast, boolean isTablet, kotlinx.coroutines.CoroutineScope scope, MutableState toastMessage, MutableState focusedField,
         MutableLongState lastClickTime, MutableState showLoading, State loadingState, DataProvider dataProvider, MutableState selectedRole, MutableState selectedVoice,
         MutableState selectedMusic, MutableState showShareSheet, State shareState, MutableState showSaveDialog, MutableState showDeleteDialog, State saveState,
         State deleteState, MutableIntState currentPage, MutableIntState retryCount, State bottomBarState, int opcode) {
      // The order of these assignments has no effect: every field is final and set exactly once.
      this.opcode = opcode;
      this.selectedIndex = selectedIndex;
      this.isFirstLaunch = isFirstLaunch;
      this.pagerState = pagerState;
      this.viewModel = viewModel;
      this.tabs = tabs;
      this.storyType = storyType;
      this.uiState = uiState;
      this.isEditing = isEditing;
      this.screenState = screenState;
      this.pageTracker = pageTracker;
      this.headerHeight = headerHeight;
      this.taskState = taskState;
      this.density = density;
      this.isVip = isVip;
      this.isPlaying = isPlaying;
      this.isKeyboardVisible = isKeyboardVisible;
      this.taskStatus = taskStatus;
      this.pointsViewModel = pointsViewModel;
      this.dubbingEditViewModel = dubbingEditViewModel;
      this.appBootstrap = appBootstrap;
      this.dubbingPlaybackViewModel = dubbingPlaybackViewModel;
      this.quateVikViewModel = quateVikViewModel;
      this.maxLength = maxLength;
      this.onTabSelected = onTabSelected;
      this.roleState = roleState;
      this.onNavigate = onNavigate;
      this.onTextEdited = onTextEdited;
      this.showRoleSheet = showRoleSheet;
      this.showStyleSheet = showStyleSheet;
      this.showVoiceSheet = showVoiceSheet;
      this.styleState = styleState;
      this.showExitDialog = showExitDialog;
      this.voiceState = voiceState;
      this.progressState = progressState;
      this.showPointsDialog = showPointsDialog;
      this.resultState = resultState;
      this.errorState = errorState;
      this.pointsState = pointsState;
      this.selectedRoleIndex = selectedRoleIndex;
      this.scrollOffset = scrollOffset;
      this.initParam = initParam;
      this.onRoleClick = onRoleClick;
      this.onStyleClick = onStyleClick;
      this.draftState = draftState;
      this.configState = configState;
      this.uploadState = uploadState;
      this.connectionState = connectionState;
      this.dubbingState = dubbingState;
      this.playbackState = playbackState;
      this.showDubbingSheet = showDubbingSheet;
      this.showMusicSheet = showMusicSheet;
      this.showPreview = showPreview;
      this.musicState = musicState;
      this.sliderState = sliderState;
      this.isGenerating = isGenerating;
      this.isPreviewMode = isPreviewMode;
      this.dialogState = dialogState;
      this.inputState = inputState;
      this.sliderValue = sliderValue;
      this.promptState = promptState;
      this.captionState = captionState;
      this.titleState = titleState;
      this.promptText = promptText;
      this.captionText = captionText;
      this.chatInputListener = chatInputListener;
      this.chatState = chatState;
      this.panelHeight = panelHeight;
      this.titleText = titleText;
      this.selectedStyle = selectedStyle;
      this.roles = roles;
      this.isDarkTheme = isDarkTheme;
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
      this.cornerRadius = cornerRadius;
      this.backgroundColor = backgroundColor;
      this.textColor = textColor;
      this.selectedStyleIndex = selectedStyleIndex;
      this.showGuide = showGuide;
      this.showToast = showToast;
      this.isTablet = isTablet;
      this.scope = scope;
      this.toastMessage = toastMessage;
      this.focusedField = focusedField;
      this.lastClickTime = lastClickTime;
      this.showLoading = showLoading;
      this.loadingState = loadingState;
      this.dataProvider = dataProvider;
      this.selectedRole = selectedRole;
      this.selectedVoice = selectedVoice;
      this.selectedMusic = selectedMusic;
      this.showShareSheet = showShareSheet;
      this.shareState = shareState;
      this.showSaveDialog = showSaveDialog;
      this.showDeleteDialog = showDeleteDialog;
      this.saveState = saveState;
      this.deleteState = deleteState;
      this.currentPage = currentPage;
      this.retryCount = retryCount;
      this.bottomBarState = bottomBarState;
   }
}
