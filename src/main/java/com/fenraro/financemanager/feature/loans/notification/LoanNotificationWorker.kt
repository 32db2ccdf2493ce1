/*
 * Each run reads the current loans, counts pending ones whose deadline has passed or is a few days
 * away, and posts one summary notification when either count is nonzero. It returns success in
 * every case, so WorkManager does not retry the run.
 */
package com.fenraro.financemanager.feature.loans.notification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenraro.financemanager.core.notification.NotificationScheduler
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.repository.LoanRepository
import java.util.Date
import kotlinx.coroutines.flow.first

class LoanNotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val loanRepository: LoanRepository,
    private val notificationScheduler: NotificationScheduler
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // first() takes only the flow's first emission, suspending until one arrives, so each run
        // works from a single snapshot.
        val loans = loanRepository.getAllLoans().first()
        val now = Date().time
        var overdueCount = 0
        var upcomingCount = 0

        loans.filter { it.status == LoanStatus.PENDING }.forEach { loan ->
            val deadline = loan.deadline ?: return@forEach
            val diff = deadline.time - now
            // Integer division truncates toward zero: 36 hours ahead gives 1. Any time past the
            // deadline counts as overdue, even under a day.
            val diffDays = diff / (1000 * 60 * 60 * 24)

            if (diff < 0) {
                overdueCount++
            } else if (diffDays <= 3) {
                upcomingCount++
            }
        }

        if (overdueCount > 0 || upcomingCount > 0) {
            val title = "Loan Reminders"
            // With 2 overdue and 1 upcoming loans this builds "2 overdue and 1 upcoming loans need
            // your attention."
            val message = buildString {
                if (overdueCount > 0) append("$overdueCount overdue ")
                if (overdueCount > 0 && upcomingCount > 0) append("and ")
                if (upcomingCount > 0) append("$upcomingCount upcoming ")
                append("loans need your attention.")
            }
            notificationScheduler.showNotification(
                "com.fenraro.financemanager.MainActivity",
                title,
                message
            )
        }

        return Result.success()
    }
}
