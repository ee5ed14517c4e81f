package share.media
