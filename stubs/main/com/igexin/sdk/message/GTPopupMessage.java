// Stand-in for Getui push (com.getui:gtsdk):
// a popup message (GTIntentService.onPopupMessageShow/Clicked).
// The app only writes it to its log, so it carries no fields.
package com.igexin.sdk.message;

public class GTPopupMessage {
}
