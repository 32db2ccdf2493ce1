/*
 * Builds a reminder message from a person's net loan balance and hands it to WhatsApp, the SMS app
 * or an email app through an activity intent. Each launcher catches any failure and shows a short
 * toast instead of crashing.
 */
package com.fenraro.financemanager.feature.loans.person

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.net.URLEncoder

object LoanReminderHelper {

    /**
     * The sign picks the wording: positive means the person owes the user, negative the reverse
     * with the sign dropped by abs, and zero gives a settled note. The amount prints as Kotlin's
     * Double text, e.g. 1500.0.
     */
    fun buildReminderText(personName: String, netBalance: Double): String {
        return if (netBalance > 0) {
            "Hi $personName,\n\nThis is a friendly reminder regarding the outstanding balance of $netBalance that you owe me. Please let me know when you'd be able to settle this.\n\nThank you!"
        } else if (netBalance < 0) {
            "Hi $personName,\n\nI noticed I have an outstanding balance of ${Math.abs(netBalance)} that I owe you. I will settle this soon!\n\nThank you!"
        } else {
            "Hi $personName,\n\nJust wanted to confirm our loan balances are fully settled at zero. Thanks!"
        }
    }

    fun openWhatsApp(context: Context, phone: String, message: String) {
        try {
            // Only the message is URL-encoded; the phone number goes into the query as given.
            val url = "https://api.whatsapp.com/send?phone=$phone&text=${URLEncoder.encode(message, "UTF-8")}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Pinning the package means a device without WhatsApp has no matching activity, so
            // startActivity throws and the toast appears.
            intent.setPackage("com.whatsapp")
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "WhatsApp not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    fun openSms(context: Context, phone: String, message: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phone"))
            intent.putExtra("sms_body", message)
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "SMS app not found.", Toast.LENGTH_SHORT).show()
        }
    }

    fun openEmail(context: Context, email: String, message: String) {
        try {
            // SENDTO with a bare mailto: URI limits the choice to email apps; the address goes in
            // EXTRA_EMAIL, which takes an array.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, "Loan Update")
                putExtra(Intent.EXTRA_TEXT, message)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Email app not found.", Toast.LENGTH_SHORT).show()
        }
    }
}
