/*
 * Enumerates the three tab values used by the loans feature.
 */
package com.fenraro.financemanager.feature.loans

enum class LoanTab { ACTIVITY, PEOPLE, GROUPS }
