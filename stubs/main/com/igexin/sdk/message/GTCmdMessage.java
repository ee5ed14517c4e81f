// Stand-in for Getui push (com.getui:gtsdk):
// a command result (GTIntentService.onReceiveCommandResult).
// The app only writes it to its log, so it carries no fields.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
