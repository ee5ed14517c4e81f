package androidx.camera.core.impl.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import mapping.ActionClickCallback

@Suppress("RedundantVisibilityModifier")
open class MappingRedirectableLiveData<I, O>(
    private val initialValue: O,
    private val mapFunction: ActionClickCallback
) : MediatorLiveData<O>() {

    private var liveDataSource: LiveData<I>? = null

    public override fun <S : Any?> addSource(
        source: LiveData<S>,
        onChanged: Observer<in S>
    ) {
        // Any outside source is refused, so the only source this LiveData ever has is the one set
        // through redirectTo.
        throw UnsupportedOperationException()
    }

    public override fun getValue(): O? {
        // Before the first redirectTo, reads return initialValue. After that, every read runs
        // mapFunction again on the source's current value instead of returning the stored value.
        val source = liveDataSource ?: return initialValue

        @Suppress("UNCHECKED_CAST")
        // Since this LiveData will only allow the source to be of type {@code I} via the type
        // parameter, mapFunction must of type {@ActionClickCallback<I, O>}
        return mapFunction.apply(source.value) as O?
    }

    /**
     * Apply the provided filter function to source, and propagate the filtered value
     * to mediatedLiveData whenever source emits values.
     *
     *
     * If this filtered [LiveData] is currently redirected to another source, that source is
     * unregistered and the mapped value for this source is propagated to the observer.
     *
     */
    public fun redirectTo(liveDataSource: LiveData<I>) {
        val prevLiveDataSource = this.liveDataSource
        if (prevLiveDataSource != null) {
            // The previous source is detached first, so its later emissions can no longer
            // overwrite the value mapped from the new source.
            super.removeSource(prevLiveDataSource)
        }
        this.liveDataSource = liveDataSource
        // MediatorLiveData.addSource must run on the main thread. The field is set right away, so
        // getValue already maps the new source before its observer is attached.
        Threads.runOnMain { addMappedSource(liveDataSource) }
    }

    private fun addMappedSource(source: LiveData<I>) {
        // The override of addSource always throws, so the call has to go to super.
        super.addSource(source, Observer<Any?> { value ->  // Must call super.addSource to set the source for this MediatorLiveData
            setMappedValue(value) })
    }

    private fun setMappedValue(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        // Since this LiveData can only add an {@link Observer<I>} via the type parameter, it must
        // guarantee that it just contains {@link ActionClickCallback#apply} which will accept
        // only {@code <I>} runs and convert it to {@code <O>} then set it as value.
        setValue(mapFunction.apply(value) as O)
    }
}
