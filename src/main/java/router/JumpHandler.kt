package router

/** The operation jump handler, under the name the comment author view imports. */
typealias JumpHandler = app.jump.OperationJumpHandler
