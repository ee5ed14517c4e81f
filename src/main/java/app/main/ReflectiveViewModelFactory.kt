/*
 * Builds any requested ViewModel by reflection from its no-argument constructor; a class without
 * one throws NoSuchMethodException.
 */
package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReflectiveViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return modelClass.getDeclaredConstructor().newInstance() as T
    }
}
