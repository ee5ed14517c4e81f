/*
 * A kotlinx.serialization serializer that stores NotificationCenterKey as a structure with one
 * string element, source. serialize writes source at index 0. deserialize reads element indices
 * until the decoder returns DECODE_DONE (-1), and it tracks which elements it saw in a bit mask.
 * It then passes that mask and the value to NotificationCenterKey's three-argument constructor.
 * The descriptor, both methods and childSerializers must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navigation

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object NotificationCenterKeySerializer : GeneratedSerializer<NotificationCenterKey> {
    // 覆写父类的描述符，并且标记该Key实现序列化的子项名为source
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.callelor.moment.home.page.main.navigation.NotificationCenterKey", this, 1).apply {
            // The false flag marks source as not optional, and its index 0 is the one both methods
            // read and write.
            addElement("source", false)
        }

    override fun serialize(encoder: Encoder, value: NotificationCenterKey) {
        encoder.beginStructure(descriptor).apply {
            // 按 descriptor 中索引 0 写入 source
            encodeStringElement(descriptor, 0, value.source)
        }.endStructure(descriptor) // 进行收尾
    }

    override fun deserialize(decoder: Decoder): NotificationCenterKey {
        // The as cast needs the format's composite decoder to be an AbstractDecoder; any other
        // decoder makes it throw ClassCastException.
        val decoderInstance = decoder.beginStructure(descriptor) as AbstractDecoder
        var index = 0
        var seen = 0
        var propValue: String? = null
        loop@while (index != -1) {
            when (decoderInstance.decodeElementIndex(descriptor).also { index = it }) {
                -1 -> break@loop
                // 该参数对应 source 字段
                0 -> {
                    propValue = decoderInstance.decodeString()
                    // Bit 0 records that source was read. Input with source "x" gives seen 1 and
                    // "x"; input without it gives seen 0 and null.
                    seen = seen or 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoderInstance.endStructure(descriptor)
        return NotificationCenterKey(seen, propValue, null)
    }

    /**
     * Must list one String serializer, matching the single element at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
