package com.melnezo.app.appIntro.ui.appintro

import androidx.lifecycle.ViewModel

/**
 * This holds no state. Each fragment obtains its own instance through ViewModelProvider.
 */
class AppIntroViewModel : ViewModel() {
    // TODO: Implement the ViewModel
}
