/*
 * Exposes the androidx FileProvider under this package's own class name.
 */
package com.fenraro.financemanager.utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
