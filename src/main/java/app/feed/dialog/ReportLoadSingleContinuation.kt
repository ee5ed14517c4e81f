package app.feed.dialog
