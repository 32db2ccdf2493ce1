/*
 * Builds a CSV export of an ExportPayload on top of the shared generateFile path. export collects
 * every row into one list of string arrays in a fixed order and hands the whole list to CSVWriter
 * in a single writeAll. The order is the global summary, then accounts, categories and budgets,
 * then transactions. Each of the three middle sections is skipped when its list is empty. Any
 * Throwable, including the IOException from generateFile, is logged and returned as
 * Resource.Error, so export itself does not throw.
 */
package com.fenraro.financemanager.core.data.repository.export

import android.content.Context
import android.util.Log
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.common.utils.toTimeAndMinutes
import com.fenraro.financemanager.core.data.R
import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import com.opencsv.CSVWriter
import java.io.OutputStreamWriter
import java.util.Date

class CsvExportStrategy(context: Context) : BaseExportStrategy(context) {

    override fun getFileType(): ExportFileType = ExportFileType.CSV

    override fun export(
        uri: String?,
        payload: ExportPayload
    ): Resource<ExportData> {
        return try {
            val fileUri = generateFile(
                fileName = getFileName(),
                uri = uri
            ) {
                // UTF-8 is set explicitly so that names and currency symbols outside ASCII come
                // out as the same bytes on every device. The writer wraps the stream that
                // generateFile opened.
                val outputStreamWriter = OutputStreamWriter(it, Charsets.UTF_8)
                val csvWriter = CSVWriter(outputStreamWriter)

                // Rows vary in length: titles have one cell, spacer rows have zero cells, and the
                // transaction table has ten columns.
                val data = mutableListOf<Array<String?>>()

                // A single Date is taken so that the date and the time in the exported-on cell
                // come from the same instant.
                val date = Date()

                // SECTION 1: GLOBAL SUMMARY
                data.add(arrayOf("--- GLOBAL SUMMARY ---"))
                data.add(arrayOf(context.getString(R.string.exported_on), date.toCompleteDate() + " " + date.toTimeAndMinutes()))
                data.add(arrayOf(context.getString(R.string.total_transactions), payload.transactions.size.toString()))
                data.add(arrayOf(context.getString(R.string.total_income), payload.totalIncome.toTrimAmount()))
                data.add(arrayOf(context.getString(R.string.total_expense), payload.totalExpense.toTrimAmount()))
                data.add(arrayOf(context.getString(R.string.net_balance), payload.netBalance.toTrimAmount()))
                data.add(arrayOf()) // Empty row for spacing

                // SECTION 2: ACCOUNT SUMMARIES
                if (payload.accountSummaries.isNotEmpty()) {
                    data.add(arrayOf("--- ACCOUNTS SUMMARY ---"))
                    data.add(arrayOf("Account Name", "Currency", "Opening Balance", "Closing Balance"))
                    payload.accountSummaries.forEach { account ->
                        val symbol = account.currency?.symbol?.let { "$it " } ?: ""
                        data.add(arrayOf(
                            account.accountName,
                            account.currency?.let { "${it.name} (${it.symbol})" } ?: "",
                            "$symbol${account.openingBalance.toTrimAmount()}",
                            "$symbol${account.closingBalance.toTrimAmount()}"
                        ))
                    }
                    data.add(arrayOf())
                }

                // SECTION 3: CATEGORY SUMMARIES
                if (payload.categorySummaries.isNotEmpty()) {
                    data.add(arrayOf("--- CATEGORY SUMMARY ---"))
                    data.add(arrayOf("Category Name", "Type", "Total Amount"))
                    payload.categorySummaries.forEach { category ->
                        data.add(arrayOf(
                            category.categoryName,
                            category.categoryType.toCapitalize(),
                            category.totalAmount.toTrimAmount()
                        ))
                    }
                    data.add(arrayOf())
                }

                // SECTION 4: BUDGET SUMMARIES
                if (payload.budgetSummaries.isNotEmpty()) {
                    data.add(arrayOf("--- BUDGET STATUS ---"))
                    data.add(arrayOf("Budget Name", "Category", "Limit", "Spent", "Remaining", "Remaining %"))
                    payload.budgetSummaries.forEach { budget ->
                        data.add(arrayOf(
                            budget.budgetName,
                            budget.categoryName ?: "All Categories",
                            budget.limitAmount.toTrimAmount(),
                            budget.spentAmount.toTrimAmount(),
                            budget.remainingAmount.toTrimAmount(),
                            "${budget.remainingPercentage.toTrimAmount()}%"
                        ))
                    }
                    data.add(arrayOf())
                }

                // SECTION 5: TRANSACTIONS
                data.add(arrayOf("--- TRANSACTIONS ---"))
                data.add(
                    arrayOf(
                        context.getString(R.string.date),
                        context.getString(R.string.time),
                        context.getString(R.string.transaction_type),
                        context.getString(R.string.category),
                        context.getString(R.string.category_type),
                        context.getString(R.string.from_account),
                        context.getString(R.string.account_type),
                        context.getString(R.string.to_account),
                        context.getString(R.string.amount),
                        context.getString(R.string.notes)
                    )
                )
                payload.transactions.forEach {
                    val amount =
                        when (it.type) {
                            // Expenses are negated so the amount column is signed. An expense of
                            // 40.0 gives -40.0 and is written as "-40.0", while every other type
                            // keeps its stored sign.
                            TransactionType.EXPENSE -> -it.amount.amount
                            else -> it.amount.amount
                        }
                    val symbol = it.amount.currency?.symbol?.let { "$it " } ?: ""
                    data.add(
                        arrayOf(
                            it.createdOn.toCompleteDate(),
                            it.createdOn.toTimeAndMinutes(),
                            it.type.toCapitalize(),
                            it.category.name,
                            it.category.type.toCapitalize(),
                            it.fromAccount.name,
                            it.fromAccount.type.toCapitalize(),
                            it.toAccount?.name ?: "",
                            "$symbol${amount.toTrimAmount()}",
                            it.notes
                        )
                    )
                }
                // close flushes the buffered CSV and stream writers. Without it, rows still held
                // in the buffers could be lost when generateFile closes the stream.
                csvWriter.writeAll(data)
                csvWriter.close()
            }

            // The ExportData names the uri or the File that was written.
            Resource.Success(fileUri)
        } catch (e: Throwable) {
            Log.e("CsvExportStrategy", e.localizedMessage ?: "")
            // The original error reaches only the log; the returned Error carries a new Exception
            // with no message.
            Resource.Error(Exception())
        }
    }
}
