/*
 * Registers a Koin module so AboutUsViewModel can be injected with its navigator and device
 * property repository.
 */
package com.fenraro.financemanager.feature.about.di

import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.DevicePropertyRepository
import com.fenraro.financemanager.feature.about.AboutUsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val AboutViewModelModule = module {
  // Each get call fails at runtime if no matching definition is loaded with this module.
  viewModel {
    AboutUsViewModel(
      navigator = get<AppComposeNavigator>(),
      devicePropertyRepository = get<DevicePropertyRepository>()
    )
  }
}
