/*
 * Hand-written kotlinx serializer that writes FeedbackKey as a one-element structure holding
 * source. Encoding writes element 0 and closes the structure. Decoding reads element indices until
 * DECODE_DONE, keeps source, and then builds the key. Both directions use the same descriptor, so
 * its serial name and element order must match on both sides.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FeedbackKeySerializer : KSerializer<FeedbackKey> {
    override fun serialize(encoder: Encoder, value: FeedbackKey) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.source)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FeedbackKey {
        val composite = decoder.beginStructure(descriptor)
        var source: String? = null
        loop@ while (true) {
            // Any index other than 0 throws, so input with an extra field fails instead of being
            // skipped.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> source = composite.decodeStringElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // If the structure has no source element, this throws MissingFieldException with the field
        // name and the descriptor's serial name.
        return FeedbackKey(
            source = source ?: throw MissingFieldException(listOf("source"), descriptor.serialName)
        )
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.callelor.moment.home.page.main.navigation.FeedbackKey") {
            element<String>("source")
        }
}
