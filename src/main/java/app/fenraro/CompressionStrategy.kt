package app.fenraro

// 压缩策略：缩放比例与图片质量
data class CompressionStrategy(
    val scaleRatio: Float,
    val quality: Int
)
