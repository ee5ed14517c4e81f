/*
 * Hand-written serializer for AlbumPickerKey that encodes it as a structure with one string
 * element, instanceId, at index 0. deserialize and serialize share the same descriptor, so element
 * indexes and the serial name must stay in step between them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navigation

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AlbumPickerKeySerializer : GeneratedSerializer<AlbumPickerKey> {
    override val descriptor: SerialDescriptor = 
        buildClassSerialDescriptor("com.callelor.moment.home.page.main.navigation.AlbumPickerKey") {
            element("instanceId", String.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): AlbumPickerKey {
        val dec = decoder.beginStructure(descriptor)
        var instanceId: String? = null

        // Reads elements in whatever order the decoder reports them until DECODE_DONE; any index
        // other than 0 fails with UnknownFieldException.
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> instanceId = dec.decodeStringElement(descriptor, 0)
                else -> throw UnknownFieldException(index)
            }
        }

        dec.endStructure(descriptor)
        // Input with no instanceId element leaves it null, which throws MissingFieldException
        // naming the field and the descriptor's serial name.
        return AlbumPickerKey(
            instanceId = instanceId ?: throw MissingFieldException("instanceId", descriptor.serialName)
        )
    }

    override fun serialize(encoder: Encoder, value: AlbumPickerKey) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.instanceId)
        enc.endStructure(descriptor)
    }

    /**
     * Gives one serializer per descriptor element, in index order, matching the single String
     * element.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
