/*
 * Seeds base categories and accounts, guarded by a stored preload flag. If the flag is set, the
 * coroutine exits. Otherwise every category is added, then every account, and then the flag is
 * set. Koin must be started first, which the dependency list ensures.
 */
package com.fenraro.financemanager.initializer

import android.content.Context
import androidx.startup.Initializer
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetPreloadStatusUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class PreloadDatabaseInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val koin = GlobalContext.get()

        val getPreloadStatusUseCase: GetPreloadStatusUseCase = koin.get()
        val setPreloadStatusUseCase: SetPreloadStatusUseCase = koin.get()
        val addAccountUseCase: AddAccountUseCase = koin.get()
        val addCategoryUseCase: AddCategoryUseCase = koin.get()

        // The launch returns at once, so create finishes before any seeding runs.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            if (getPreloadStatusUseCase()) {
                return@launch
            }
            BASE_CATEGORY_LIST.forEach { category ->
                addCategoryUseCase(category)
            }

            BASE_ACCOUNT_LIST.forEach { account ->
                addAccountUseCase(account)
            }

            // The flag is written only after all inserts. A run that stops partway leaves it
            // unset, and the next launch starts again from the first category.
            setPreloadStatusUseCase(true)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            KoinInitializer::class.java,
            WorkManagerInitializer::class.java,
        )
    }
}
