package app.story.feed

// FilteredFlowCollector.emit 的挂起续体由编译器生成
