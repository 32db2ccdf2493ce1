/*
 * Renders an export payload as a landscape A4 PDF and writes it through the base strategy's
 * generateFile. export runs the whole process in runCatching: it yields Success with the resulting
 * URI, or logs the failure and yields an Error. buildPdf draws a title and summary block, then
 * optional charts. It adds account, category and budget tables when those lists are non-empty, and
 * always ends with a transactions table. Its local closures share mutable page state (document,
 * current page, canvas, yPos, page counter), so newPage must run before any canvas use and every
 * block goes through checkPageBreak to move to a fresh page.
 */
package com.fenraro.financemanager.core.data.repository.export

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.util.Log
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.common.utils.toTimeAndMinutes
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.data.R
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import java.util.Date

/**
 * Export strategy that produces the PDF file type, using the base class for file naming and stream
 * handling.
 */
internal class PdfExportStrategy(context: Context) : BaseExportStrategy(context) {

    override fun getFileType(): ExportFileType = ExportFileType.PDF

    /**
     * Any exception from buildPdf, the stream write or generateFile is caught here. It is logged
     * with its localized message, and the caller receives Error wrapping a new, empty Exception
     * rather than the caught one.
     */
    override fun export(uri: String?, payload: ExportPayload): Resource<ExportData> {
        return kotlin.runCatching {
            val fileUri = generateFile(
                fileName = getFileName(),
                uri = uri,
            ) { outputStream ->
                val document = buildPdf(payload)
                // The document is written to the stream before it is closed, since closing
                // releases its pages; it is closed when the write fails too.
                try {
                    document.writeTo(outputStream)
                } finally {
                    document.close()
                }
            }
            // The URI returned by generateFile is passed to the caller unchanged.
            Resource.Success(fileUri)
        }.onFailure { Log.e("PdfExportStrategy", it.localizedMessage ?: "") }
            .getOrNull() ?: Resource.Error(Exception())
    }

    /**
     * Returns a document whose pages are all finished but which is still open; export writes and
     * then closes it.
     */
    private fun buildPdf(payload: ExportPayload): PdfDocument {
        val pageWidth = 842  // A4 Landscape width in points
        val pageHeight = 595 // A4 Landscape height in points
        val margin = 32f
        // With a 32pt margin on each side this is 842 - 64 = 778 points, the full width every
        // table spans.
        val contentWidth = pageWidth - margin * 2
        
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 16f
            isFakeBoldText = true
            color = Color.BLACK
        }
        val subtitleLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 12f
            isFakeBoldText = true
            color = Color.rgb(60, 60, 60)
        }
        val headerSummaryLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9f
            isFakeBoldText = true
            color = Color.rgb(80, 80, 80)
        }
        val headerSummaryValuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9f
            color = Color.BLACK
        }
        val tableHeaderBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(40, 40, 40)
        }
        val tableHeaderTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 8f
            isFakeBoldText = true
            color = Color.WHITE
        }
        val tableRowAltBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(246, 246, 246)
        }
        val tableCellTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 8f
            color = Color.BLACK
        }
        val gridLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(220, 220, 220)
            strokeWidth = 0.5f
        }
        
        // Fixed row and header heights; checkPageBreak and the text baselines in drawTable are
        // derived from these.
        val tableRowHeight = 18f
        val tableHeaderHeight = 22f
        
        val document = PdfDocument()
        var pageNumber = 1
        var currentPage: PdfDocument.Page? = null
        var canvas: Canvas? = null
        // Top of the next free area in points from the top edge; every drawing step reads it and
        // then advances it.
        var yPos = margin

        // Finishes the previous page if there is one and starts the next, using the
        // post-incremented counter so the first page is number 1. It resets yPos to the top margin
        // and swaps in the new page's canvas.
        fun newPage() {
            currentPage?.let(document::finishPage)
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++).create()
            currentPage = document.startPage(pageInfo)
            canvas = currentPage!!.canvas
            yPos = margin
        }

        // The usable bottom is 595 - 32 = 563, so with yPos at 550 an 18pt row (568) forces a new
        // page. A block taller than the content area still triggers only one break.
        fun checkPageBreak(neededHeight: Float) {
            if (yPos + neededHeight > pageHeight - margin) {
                newPage()
            }
        }

        // Returns text unchanged if it fits. Otherwise it drops one trailing character at a time
        // until the text plus an ellipsis fits, and returns an empty string when not even one
        // character fits.
        fun clipText(text: String, maxWidth: Float, paint: Paint): String {
            if (paint.measureText(text) <= maxWidth) return text
            var clipped = text
            while (clipped.isNotEmpty() && paint.measureText(clipped + "…") > maxWidth) {
                clipped = clipped.dropLast(1)
            }
            return if (clipped.isEmpty()) "" else clipped + "…"
        }

        // Draws a dark header band and then one row per data entry. Each cell starts 4pt into its
        // column and is clipped to the column width minus 6pt. customPaints is indexed by row and
        // then column, and falls back to the plain cell paint.
        fun drawTable(
            headers: Array<String>,
            colWidths: FloatArray,
            data: List<Array<String>>,
            customPaints: List<Array<Paint>>? = null
        ) {
            checkPageBreak(tableHeaderHeight)
            canvas!!.drawRect(margin, yPos, margin + contentWidth, yPos + tableHeaderHeight, tableHeaderBgPaint)
            var headerX = margin + 4f
            headers.forEachIndexed { i, text ->
                canvas!!.drawText(clipText(text, colWidths[i] - 6f, tableHeaderTextPaint), headerX, yPos + 15f, tableHeaderTextPaint)
                headerX += colWidths[i]
            }
            yPos += tableHeaderHeight

            data.forEachIndexed { rowIndex, row ->
                checkPageBreak(tableRowHeight)
                // Re-draw header on page breaks
                if (yPos == margin) {
                    // Only a page just started by checkPageBreak leaves yPos exactly at the
                    // margin, so this equality is what detects the break and repeats the header on
                    // the new page.
                    canvas!!.drawRect(margin, yPos, margin + contentWidth, yPos + tableHeaderHeight, tableHeaderBgPaint)
                    var hdrX = margin + 4f
                    headers.forEachIndexed { i, text ->
                        canvas!!.drawText(clipText(text, colWidths[i] - 6f, tableHeaderTextPaint), hdrX, yPos + 15f, tableHeaderTextPaint)
                        hdrX += colWidths[i]
                    }
                    yPos += tableHeaderHeight
                }

                // rowIndex counts across the whole table rather than per page, so the alternating
                // shading continues unbroken over page breaks.
                if (rowIndex % 2 == 1) {
                    canvas!!.drawRect(margin, yPos, margin + contentWidth, yPos + tableRowHeight, tableRowAltBgPaint)
                }
                var xPos = margin + 4f
                row.forEachIndexed { i, text ->
                    val paint = customPaints?.getOrNull(rowIndex)?.getOrNull(i) ?: tableCellTextPaint
                    // Baseline is 5pt above the row bottom, i.e. 13pt into an 18pt row.
                    canvas!!.drawText(clipText(text, colWidths[i] - 6f, paint), xPos, yPos + tableRowHeight - 5f, paint)
                    xPos += colWidths[i]
                }
                // A thin rule along the bottom edge of each row separates it from the next.
                canvas!!.drawLine(margin, yPos + tableRowHeight, margin + contentWidth, yPos + tableRowHeight, gridLinePaint)
                yPos += tableRowHeight
            }
            // Leaves a 10pt gap before whatever block follows the table.
            yPos += 10f
        }

        // Start Page 1
        newPage()

        // Header & Summary
        canvas!!.drawText("Finance Manager - Export Report", margin, yPos + 14f, titlePaint)
        // The title is drawn with its baseline at yPos + 14, and 26pt are reserved for it.
        yPos += 26f
        
        // Uses yPos as the text baseline, puts the value in a column 170pt right of the label and
        // advances 14pt per row.
        fun drawSummaryRow(label: String, value: String) {
            canvas!!.drawText(label, margin, yPos, headerSummaryLabelPaint)
            canvas!!.drawText(value, margin + 170f, yPos, headerSummaryValuePaint)
            yPos += 14f
        }

        val now = Date()
        // The export timestamp is taken when the PDF is built, not from the payload.
        drawSummaryRow(context.getString(R.string.exported_on), "${now.toCompleteDate()} ${now.toTimeAndMinutes()}")
        drawSummaryRow(context.getString(R.string.total_transactions), payload.transactions.size.toString())
        drawSummaryRow(context.getString(R.string.total_income), payload.totalIncome.toTrimAmount())
        drawSummaryRow(context.getString(R.string.total_expense), payload.totalExpense.toTrimAmount())
        drawSummaryRow(context.getString(R.string.net_balance), payload.netBalance.toTrimAmount())
        // Leaves space between the summary block and the charts.
        yPos += 20f

        // Graphical Section - Charts
        val expensesByCat = payload.categorySummaries.filter { it.categoryType == CategoryType.EXPENSE }
        // The chart section, with both subtitles, is drawn if there is any expense category or
        // either total is positive.
        if (expensesByCat.isNotEmpty() || payload.totalIncome > 0 || payload.totalExpense > 0) {
            // Reserves room for the whole section (subtitles plus charts and labels) so it isn't
            // split across pages.
            checkPageBreak(150f)
            canvas!!.drawText("Income vs Expense", margin, yPos + 10f, subtitleLabelPaint)
            canvas!!.drawText("Expenses by Category", margin + 300f, yPos + 10f, subtitleLabelPaint)
            yPos += 30f

            // Chart 1: Bar Chart - Income vs Expense
            val maxAmt = maxOf(payload.totalIncome, payload.totalExpense)
            // Guards the division below. The larger total gets the full 100pt bar and the other is
            // scaled to it: income 500 and expense 250 give bars of 100 and 50.
            if (maxAmt > 0.0) {
                val barH = 100f
                val incomeH = (barH * (payload.totalIncome / maxAmt)).toFloat()
                val expenseH = (barH * (payload.totalExpense / maxAmt)).toFloat()

                val bpIncomeDrawing = Paint().apply { color = Color.rgb(27, 128, 62) }
                val bpExpenseDrawing = Paint().apply { color = Color.rgb(185, 28, 28) }

                // Both bars share a bottom at yPos + 100, so each rectangle's top is that bottom
                // minus its height.
                canvas!!.drawRect(margin + 20f, yPos + barH - incomeH, margin + 60f, yPos + barH, bpIncomeDrawing)
                canvas!!.drawText("Income", margin + 20f, yPos + barH + 15f, tableCellTextPaint)

                canvas!!.drawRect(margin + 90f, yPos + barH - expenseH, margin + 130f, yPos + barH, bpExpenseDrawing)
                canvas!!.drawText("Expense", margin + 90f, yPos + barH + 15f, tableCellTextPaint)
            }

            // Chart 2: Pie Chart - Expenses by Category
            val totalExp = expensesByCat.sumOf { it.totalAmount }
            // The total covers all expense categories, but only the five largest are drawn. With
            // six categories of 100 each, the total is 600, each slice is 60° (leaving 60° of the
            // circle empty) and each legend shows 16%.
            if (totalExp > 0.0) {
                var startAngle = 0f
                val rectF = RectF(margin + 320f, yPos, margin + 420f, yPos + 100f)
                val pieColors = listOf(
                    Color.parseColor("#EF4444"), Color.parseColor("#3B82F6"),
                    Color.parseColor("#F59E0B"), Color.parseColor("#10B981"), Color.parseColor("#8B5CF6")
                )
                var legendY = yPos + 10f
                
                expensesByCat.sortedByDescending { it.totalAmount }.take(5).forEachIndexed { i, cat ->
                    val sweep = (360 * (cat.totalAmount / totalExp)).toFloat()
                    // At most five slices are drawn, so each gets its own colour from the
                    // five-entry list.
                    val sliceP = Paint().apply { color = pieColors[i % pieColors.size]; isAntiAlias = true }
                    canvas!!.drawArc(rectF, startAngle, sweep, true, sliceP)
                    startAngle += sweep

                    // Draw small labels
                    canvas!!.drawRect(margin + 440f, legendY - 6f, margin + 448f, legendY + 2f, sliceP)
                    // The percentage is truncated by toInt, so a third of the total shows as 33%.
                    canvas!!.drawText("${clipText(cat.categoryName, 80f, tableCellTextPaint)} (${(100 * (cat.totalAmount / totalExp)).toInt()}%)", margin + 455f, legendY, tableCellTextPaint)
                    legendY += 15f
                }
            }
            // The chart block always advances 130pt, whether or not either chart was actually
            // drawn.
            yPos += 130f
        }

        // Accounts Table
        if (payload.accountSummaries.isNotEmpty()) {
            // Reserves only room for the subtitle; drawTable makes its own break checks for the
            // header and rows.
            checkPageBreak(30f)
            canvas!!.drawText("Accounts Summary", margin, yPos, subtitleLabelPaint)
            yPos += 10f
            val headers = arrayOf("Account", "Currency", "Opening Balance", "Closing Balance")
            // The last column takes what is left so the widths add up to contentWidth: 778 - 450 =
            // 328.
            val widths = floatArrayOf(200f, 100f, 150f, contentWidth - 450f)
            val data = payload.accountSummaries.map {
                // With no currency, the currency cell is empty and the balances get no symbol
                // prefix.
                val curr = it.currency
                arrayOf(
                    it.accountName,
                    if (curr != null) "${curr.name} (${curr.symbol})" else "",
                    "${curr?.symbol?.plus(" ") ?: ""}${it.openingBalance.toTrimAmount()}",
                    "${curr?.symbol?.plus(" ") ?: ""}${it.closingBalance.toTrimAmount()}"
                )
            }
            drawTable(headers, widths, data)
        }

        // Category Summary Table
        if (payload.categorySummaries.isNotEmpty()) {
            checkPageBreak(30f)
            canvas!!.drawText("Category Summaries", margin, yPos, subtitleLabelPaint)
            yPos += 10f
            val headers = arrayOf("Category", "Type", "Total Amount")
            // The last column takes the remainder: 778 - 400 = 378.
            val widths = floatArrayOf(250f, 150f, contentWidth - 400f)
            val data = payload.categorySummaries.map {
                arrayOf(it.categoryName, it.categoryType.toCapitalize(), it.totalAmount.toTrimAmount())
            }
            drawTable(headers, widths, data)
        }

        // Budgets Table
        if (payload.budgetSummaries.isNotEmpty()) {
            checkPageBreak(30f)
            canvas!!.drawText("Budget Status", margin, yPos, subtitleLabelPaint)
            yPos += 10f
            val headers = arrayOf("Budget", "Category", "Limit", "Spent", "Remaining", "Remaining %")
            // The percentage column takes the remainder: 778 - 600 = 178.
            val widths = floatArrayOf(150f, 150f, 100f, 100f, 100f, contentWidth - 600f)
            val data = payload.budgetSummaries.map {
                arrayOf(
                    it.budgetName,
                    it.categoryName ?: "All",
                    it.limitAmount.toTrimAmount(),
                    it.spentAmount.toTrimAmount(),
                    it.remainingAmount.toTrimAmount(),
                    "${it.remainingPercentage.toTrimAmount()}%"
                )
            }
            drawTable(headers, widths, data)
        }

        // Transactions Table
        checkPageBreak(30f)
        // The transactions section is drawn even when the list is empty, leaving just a title and
        // a header row.
        canvas!!.drawText("Transactions List", margin, yPos, subtitleLabelPaint)
        yPos += 10f
        val transHeaders = arrayOf(
            context.getString(R.string.date),
            context.getString(R.string.time),
            context.getString(R.string.transaction_type),
            context.getString(R.string.category),
            context.getString(R.string.from_account),
            context.getString(R.string.to_account),
            context.getString(R.string.amount),
            context.getString(R.string.notes)
        )
        // The seven fixed columns total 515pt, so the notes column gets 778 - 515 = 263pt.
        val transColW = floatArrayOf(80f, 40f, 60f, 90f, 90f, 90f, 65f)
        val remainingW = contentWidth - transColW.sum()
        val transWidths = transColW + floatArrayOf(remainingW)

        // Expense amounts are negated for display; every other type is shown with its stored sign.
        val transData = payload.transactions.map { t ->
            val amt = if (t.type == TransactionType.EXPENSE) -t.amount.amount else t.amount.amount
            arrayOf(
                t.createdOn.toCompleteDate(),
                t.createdOn.toTimeAndMinutes(),
                t.type.toCapitalize(),
                t.category.name,
                t.fromAccount.name,
                t.toAccount?.name ?: "",
                "${t.amount.currency?.symbol?.plus(" ") ?: ""}${amt.toTrimAmount()}",
                t.notes
            )
        }
        
        val incPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 8f; color = Color.rgb(27, 128, 62) }
        val expPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 8f; color = Color.rgb(185, 28, 28) }

        // The amount column is colored by the sign of the signed amount
        val transPaints = payload.transactions.map { t ->
            val amt = if (t.type == TransactionType.EXPENSE) -t.amount.amount else t.amount.amount
            // Column 6 is the amount column and is coloured by the sign of the displayed amount.
            // This list is built from the same transactions in the same order as transData, so row
            // indexes line up.
            Array(transHeaders.size) { i ->
                if (i == 6) (if (amt < 0.0) expPaint else incPaint) else tableCellTextPaint
            }
        }
        drawTable(transHeaders, transWidths, transData, transPaints)

        // newPage ran at the start, so there is always a current page here; it is finished so that
        // it is included when the document is written.
        currentPage?.let(document::finishPage)
        return document
    }
}
