/*
 * Runs the loans area in the full app through MainActivity: people and loans are seeded through
 * Koin repositories and use cases, or entered through the add-loan form. Screens are opened
 * through the app's navigator. The helpers wait for nodes, scroll lazy lists to rows and tap while
 * the layout is still moving. They format amounts with the app's own formatter, so expected totals
 * match the screen text. The tests cover lent totals and per-person balances, editing a group loan
 * without losing its hidden fields, the chart's current-month points, the placement of the add
 * menu, equal group splits, partial settlement, refused deletion of a person with a pending loan,
 * and the overdue-loan notification.
 */
package com.fenraro.financemanager.feature.loans

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.open
import com.fenraro.financemanager.StartUpTestApp.Companion.awaitUntil
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.AddLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.GroupMember
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The loans area in the running app: real start-up, Koin modules, Room and DataStore; screens
 * reached through the app's navigator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class LoansTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the Koin context that is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun seeded() {
        // The base "Cash" account is seeded at start-up; loans are booked on it once seeding is done.
        awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() && koin.get<GetAllAccountsUseCase>()().first().isNotEmpty() } }
    }

    /** The amount as the app shows it in the selected currency. */
    private fun shown(amount: Double): String = runBlocking {
        // The `!!` requires the formatter to produce a string for this amount in the currency
        // selected now.
        koin.get<GetFormattedAmountUseCase>()(amount, koin.get<GetCurrencyUseCase>()().first()).amountString!!
    }

    /**
     * All texts are joined with `and`, so one node must carry every text. At least one text is
     * needed, because reduce throws on an empty list.
     */
    private fun await(vararg texts: String): SemanticsNodeInteraction {
        val matcher = texts.map { hasText(it) }.reduce { a, b -> a and b }
        rule.waitUntil(20_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNode(matcher)
    }

    /** Scrolls the screen's list to the row holding all [texts], waiting until it is there. */
    private fun row(vararg texts: String) = inList(texts.map { hasText(it) }.reduce { a, b -> a and b })

    /**
     * Scrolling is retried inside the wait because the list or the row may not exist yet, and
     * runCatching turns each failed attempt into another try. Exactly one scrollable node is
     * expected on screen.
     */
    private fun inList(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        rule.waitUntil(20_000) {
            runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher) }.isSuccess &&
                rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        }
        return rule.onNode(matcher)
    }

    /** Scrolls to the node and taps it, again while the list still moves under it (the chart comes in above the tabs). */
    private fun tapInList(matcher: SemanticsMatcher) = rule.waitUntil(20_000) {
        // Scroll and click sit in one runCatching, so if either fails, for example because the
        // node moved between them, both are tried again.
        runCatching {
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)
            rule.onNode(matcher).performClick()
        }.isSuccess
    }

    /**
     * A random id keeps each person distinct, and also returns the person once it has been
     * inserted.
     */
    private fun person(name: String) =
        Person(UUID.randomUUID().toString(), name, null, null, null, "", "")
            .also { runBlocking { koin.get<PersonRepository>().insertPerson(it) } }

    /**
     * Books a pending LENT loan on the first account, taken as the seeded Cash, with interest 0.0
     * and no group.
     */
    private fun pendingLoan(person: Person, amount: Double, deadline: Date? = null) = runBlocking {
        val cash = koin.get<GetAllAccountsUseCase>()().first().first()
        koin.get<AddLoanUseCase>()(
            Loan(UUID.randomUUID().toString(), LoanType.LENT, Amount(amount), LoanStatus.PENDING, Date(), deadline, 0.0, person.id, null, accountId = cash.id)
        )
    }

    /** Lends [amount] to [name] through the add-loan form. */
    private fun lendWithForm(name: String, amount: String) {
        // No loan id is passed, so the form opens for a new loan.
        rule.open(financemanagerScreens.AddLoan())
        rule.onNodeWithText("Amount").performTextInput(amount)
        rule.onNodeWithText("Select Person").performClick()
        // Waits for the person's entry in the selection list before tapping it.
        await(name).performClick()
        save()
    }

    /** Saves the add-loan form and waits until the form has closed. */
    private fun save() {
        // Save may lie below the visible part of the form, so it is scrolled into view first.
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // The form counts as closed once no Save text is left on screen.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Save").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun lendingToAPersonShowsInTheLentTotalAndTheirBalance() {
        person("Alice")
        lendWithForm("Alice", "100")

        rule.open(financemanagerScreens.Loans)
        await("Total Lent", shown(100.0))
        // The people rows are behind the PEOPLE tab, which may still be shifting while the chart
        // loads above it.
        tapInList(hasText("PEOPLE"))
        // Alice's row shows her balance, which is the whole 100 lent.
        row("Alice", shown(100.0))
    }

    @Test
    fun editingAGroupMembersLoanKeepsWhatTheFormDoesNotShow() {
        val bob = person("Bob")
        val groupId = UUID.randomUUID().toString()
        // A group of one member, Bob, so the loan carries both a person id and a group id.
        runBlocking { koin.get<GroupRepository>().insertGroup(Group(groupId, "Trip", "", members = listOf(GroupMember(groupId, bob.id)))) }
        val cash = runBlocking { koin.get<GetAllAccountsUseCase>()().first().first() }
        // 30 days of milliseconds is 2,592,000,000, more than Int can hold, so the 30L keeps the
        // product in Long.
        val created = Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        runBlocking {
            koin.get<AddLoanUseCase>()(
                Loan("share", LoanType.LENT, Amount(50.0, currency = cash.currency), LoanStatus.SETTLED, created, null, 4.0, bob.id, groupId, accountId = cash.id, notes = "Trip share")
            )
        }

        // Opens the form on the loan with id "share", so saving updates it.
        rule.open(financemanagerScreens.AddLoan("share"))
        await("50.0")
        // The text field that shows 50.0 is the amount field, whose text is replaced with 60.
        rule.onNode(hasText("50.0") and hasSetTextAction()).performTextReplacement("60")
        save()

        val saved = runBlocking { koin.get<LoanRepository>().getLoanById("share").first()!! }
        // The new amount must be exactly 60.0, with a delta of zero.
        assertEquals(60.0, saved.amount.amount, 0.0)
        // Each hidden field, and the currency code, must come back as it was stored before the
        // edit.
        assertEquals(
            listOf(LoanStatus.SETTLED, created, 4.0, bob.id, groupId, cash.currency.code),
            listOf(saved.status, saved.creationDate, saved.interestAmount, saved.personId, saved.groupId, saved.amount.currency?.code)
        )
    }

    @Test
    fun theSameDayOfLastYearIsNotThisMonthsPointOnTheChart() {
        val gina = person("Gina")
        val cash = runBlocking { koin.get<GetAllAccountsUseCase>()().first().first() }
        val now = Date()
        // The same day and month one year back, so it formats to the same dd/MM as today.
        val yearAgo = Calendar.getInstance().apply { time = now; add(Calendar.YEAR, -1) }.time
        listOf(yearAgo, now).forEach {
            runBlocking { koin.get<AddLoanUseCase>()(Loan(UUID.randomUUID().toString(), LoanType.LENT, Amount(10.0), LoanStatus.PENDING, it, null, 0.0, gina.id, null, accountId = cash.id)) }
        }

        // Reads the screen's view model straight from Koin and inspects its state without opening
        // the screen.
        val loans = koin.get<LoansViewModel>()
        awaitUntil { loans.uiState.value.chartDates.isNotEmpty() }
        // This month's range plots today alone, from zero
        assertEquals(listOf("", SimpleDateFormat("dd/MM", Locale.getDefault()).format(now)), loans.uiState.value.chartDates)
    }

    @Test
    fun theAddMenuEntriesStayClearOfTheCloseButton() {
        rule.open(financemanagerScreens.Loans)
        rule.onNodeWithContentDescription("Add").performClick()
        // The labels sit in the cleared subtree of their buttons
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Add Group", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // With the menu open, the node described as Add is the button used to close it, and its
        // bounds are compared below.
        val close = rule.onNodeWithContentDescription("Add").fetchSemanticsNode().boundsInRoot
        listOf("Add Loan", "Add Person", "Add Group").forEach {
            // Each label is checked for no overlap with that button, and the label text is the
            // failure message.
            assertFalse(it, rule.onNodeWithText(it, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.overlaps(close))
        }
    }

    @Test
    fun anEqualSplitInAGroupOfThreeGivesEachAThird() {
        val bob = person("Bob")
        val carol = person("Carol")
        val groupId = UUID.randomUUID().toString()
        runBlocking {
            koin.get<GroupRepository>().insertGroup(
                Group(groupId, "Trip", "", members = listOf(GroupMember(groupId, bob.id), GroupMember(groupId, carol.id)))
            )
        }

        rule.open(financemanagerScreens.AddLoan())
        rule.onNodeWithText("Amount").performTextInput("90")
        // Switches the form to group mode, which offers Select Group.
        rule.onNodeWithText("Group").performClick()
        rule.onNodeWithText("Select Group").performClick()
        await("Trip").performClick()
        // Me, Bob and Carol
        await("30.00")
        // 90 split equally among three people is 90 / 3 = 30.00 each, so three nodes show it.
        rule.onAllNodesWithText("30.00").fetchSemanticsNodes().let { assertEquals(3, it.size) }
        save()

        rule.open(financemanagerScreens.Loans)
        tapInList(hasText("PEOPLE"))
        // Each member's balance is their 30 share of the 90.
        row("Bob", shown(30.0))
        row("Carol", shown(30.0))
    }

    @Test
    fun settlingFortyAsAPaymentFromTheActivityLeavesSixty() {
        person("Dave")
        lendWithForm("Dave", "100")

        rule.open(financemanagerScreens.Loans)
        await("Total Lent", shown(100.0))
        // The Settle action is on a row of the activity list, so it is scrolled to and tapped with
        // retries.
        tapInList(hasContentDescription("Settle"))
        await("Receive from Dave")
        // Replaces the prefilled amount, so 40 is settled rather than the full 100.
        rule.onNodeWithText("Amount").performTextReplacement("40")
        rule.onNodeWithText("Settle").performClick()

        // 100 lent minus the 40 received leaves 60, both in the total and in Dave's balance.
        row("Total Lent", shown(60.0))
        tapInList(hasText("PEOPLE"))
        row("Dave", shown(60.0))
    }

    @Test
    fun aPersonWithAPendingLoanIsNotDeletedAndTheMessageShows() {
        val erin = person("Erin")
        pendingLoan(erin, 50.0)

        rule.open(financemanagerScreens.Entities(0))
        await("Erin", shown(50.0))
        // Each refresh of the loans data replaces the screen's state, a message not yet shown with it,
        // so the tap is repeated until the message is on screen.
        val message = "Cannot delete person with pending loans. Please settle all balances first."
        rule.waitUntil(20_000) {
            // The tap is inside the wait's condition, so it repeats on every poll until the
            // message is found.
            rule.onNodeWithContentDescription("Delete Erin").performClick()
            rule.waitForIdle()
            rule.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty()
        }
        // The person must still be stored after the refused delete.
        assertNotNull(runBlocking { koin.get<PersonRepository>().getPersonById(erin.id).first() })
    }

    @Test
    fun theDailyCheckNotifiesAboutAnOverdueLoan() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Granting POST_NOTIFICATIONS lets the app post notifications under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A deadline 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms in the past makes this pending loan
        // overdue by two days.
        pendingLoan(person("Frank"), 20.0, deadline = Date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L))

        // Opening the loans tab schedules the daily check.
        rule.open(financemanagerScreens.Loans)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        awaitUntil { notifications.allNotifications.any { shadowOf(it).contentTitle == "Loan Reminders" } }
        // Exactly one notification with this title is expected, and single fails if there are none
        // or several.
        val notification = notifications.allNotifications.map { shadowOf(it) }.single { it.contentTitle == "Loan Reminders" }
        // The count in the text is 1, because only Frank's loan is overdue.
        assertEquals("1 overdue loans need your attention.", notification.contentText)
    }
}
