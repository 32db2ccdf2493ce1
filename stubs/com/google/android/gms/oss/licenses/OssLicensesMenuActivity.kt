/*
 * Stand-in for OssLicensesMenuActivity of com.google.android.gms:play-services-oss-licenses, which
 * no registry here serves. Like the library it lists the libraries named in the app's
 * res/raw/third_party_license_metadata (lines "offset:length name", byte ranges into
 * res/raw/third_party_licenses) and shows a library's licence text when it is tapped.
 */
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val licenses = readRaw("third_party_licenses")
        val entries = readRaw("third_party_license_metadata").toString(Charsets.UTF_8).lines()
            .filter { it.isNotBlank() }
            .map { line ->
                val (range, name) = line.split(' ', limit = 2)
                val (offset, length) = range.split(':').map { it.toInt() }
                name to String(licenses, offset, length, Charsets.UTF_8)
            }
        setContentView(
            ListView(this).apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, entries.map { it.first })
                setOnItemClickListener { _, _, position, _ ->
                    val (name, text) = entries[position]
                    AlertDialog.Builder(context).setTitle(name).setMessage(text).show()
                }
            },
        )
    }

    private fun readRaw(name: String): ByteArray =
        resources.openRawResource(resources.getIdentifier(name, "raw", packageName)).use { it.readBytes() }
}
