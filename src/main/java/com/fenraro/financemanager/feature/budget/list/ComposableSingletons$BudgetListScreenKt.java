package com.fenraro.financemanager.feature.budget.list;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.fenraro.financemanager.core.common.R;
import com.fenraro.financemanager.core.designsystem.ui.utils.CommonStylesKt;
import com.fenraro.financemanager.core.model.Amount;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds composable lambdas that capture nothing, each built once with a fixed key so every
 * composition reuses the same instance. Two lambdas must never share a key.
 */
public final class ComposableSingletons$BudgetListScreenKt {
    public static final ComposableSingletons$BudgetListScreenKt INSTANCE = new ComposableSingletons$BudgetListScreenKt();

    private static Function2<Composer, Integer, Unit> budgetItemPreview = (Function2) ComposableLambdaKt.composableLambdaInstance(-1581560973, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            // Boxed entry point from the Function2 interface. It unboxes changed and returns Unit
            // after the primitive overload runs.
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C433@15181L337:BudgetListScreen.kt#mgoatz");
            // The low bits of changed say whether the caller's inputs changed. If nothing changed
            // and bit 0 does not force a run, the whole group is skipped.
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            // traceEventStart and traceEventEnd must pair. The skip path returns before either, so
            // no end is left unmatched.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1581560973, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$-1581560973.<anonymous> (BudgetListScreen.kt:433)");
            }

                // Fixed sample amounts for the item preview. No app data is read.
                BudgetListScreenKt.BudgetItem(R.color.orange_500, new Amount(300.0,"300.00 ₹",null,4,null), new Amount(300.0,"300.00 ₹",null,4,null), CommonStylesKt.getItemSpecModifier(), 78.8f, composer, 24576, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> dashBoardBudgetItemPreview = (Function2) ComposableLambdaKt.composableLambdaInstance(-2035550303, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            // Boxed entry point that delegates to the primitive overload.
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C447@15645L305:BudgetListScreen.kt#mgoatz");
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2035550303, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$-2035550303.<anonymous> (BudgetListScreen.kt:447)");
            }

                // Dashboard preview with fixed, already-formatted amount strings.
                BudgetListScreenKt.DashBoardBudgetItem("This Month Budget",R.color.orange_500, "$100.00","$78.00",CommonStylesKt.getItemSpecModifier(), 78.8f, composer, 200070, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function3<LazyItemScope, Composer, Integer, Unit> bottomSpacerItem = (Function3) ComposableLambdaKt.composableLambdaInstance(-268757603, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer changed) {
            // Boxed entry point that unboxes changed for the item-scope overload.
            invoke(lazyItemScope, composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(LazyItemScope item, Composer composer, int changed) {
            // The LazyItemScope receiver must be non-null before any composer work starts.
            Intrinsics.checkNotNullParameter(item, "$this$item");
            ComposerKt.sourceInformation(composer, "C153@5745L146:BudgetListScreen.kt#mgoatz");
            // The item-scope lambda also has a receiver slot, so its mask is 0x11 rather than 3.
            // 16 means unchanged and not forced.
            if (!composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-268757603, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$-268757603.<anonymous> (BudgetListScreen.kt:153)");
            }
            // Padding of 36dp on every side of a full-width spacer with no height makes a blank
            // band 72dp tall (36 top plus 36 bottom).
            SpacerKt.Spacer(PaddingKt.padding_3ABfNKs(SizeKt.fillMaxWidth$default((Modifier) Modifier.Companion_2, 0.0f, 1, null), Dp.constructor_impl(36)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> addIcon = (Function2) ComposableLambdaKt.composableLambdaInstance(-297054634, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C97@4045L121:BudgetListScreen.kt#mgoatz");
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-297054634, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$-297054634.<anonymous> (BudgetListScreen.kt:97)");
            }
            // Add icon from the default Material icon set, used as button content.
            IconKt.Icon_ww6aTOc(AddKt.getAdd(Icons.INSTANCE.getDefault()), "", (Modifier) null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> emptyListPreview = (Function2) ComposableLambdaKt.composableLambdaInstance(-76789807, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C475@16474L2,473@16351L136:BudgetListScreen.kt#mgoatz");
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-76789807, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$-76789807.<anonymous> (BudgetListScreen.kt:473)");
            }
            // Not loading and no budgets, which exercises the empty-list branch.
            BudgetState state = new BudgetState(false, CollectionsKt.emptyList());
            // Remembered no-op action handler for the preview
            ComposerKt.sourceInformationMarkerStart(composer, -780556237, "CC(remember):BudgetListScreen.kt#9igjgp");
            // On first composition rememberedValue returns the Empty sentinel. The handler is
            // built once and stored, so later compositions pass the identical instance and
            // BudgetListScreenContent can skip.
            Object onAction = composer.rememberedValue();
            if (onAction == Composer.Companion_2.getEmpty()) {
                onAction = new Function1<BudgetListAction, Unit>() {
                    @Override
                    public final Unit invoke(BudgetListAction it) {
                        // The action is checked for null and then ignored, so preview taps do
                        // nothing.
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Unit.INSTANCE;
                    }
                };
                composer.updateRememberedValue(onAction);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);

                BudgetListScreenKt.BudgetListScreenContent(state, (Function1) onAction, composer, 48);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> loadingPreview = (Function2) ComposableLambdaKt.composableLambdaInstance(1147111680, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C464@16206L2,462@16084L135:BudgetListScreen.kt#mgoatz");
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1147111680, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$1147111680.<anonymous> (BudgetListScreen.kt:462)");
            }
            // Loading with an empty list, which exercises the loading branch.
            BudgetState state = new BudgetState(true, CollectionsKt.emptyList());
            // Remembered no-op action handler for the preview
            ComposerKt.sourceInformationMarkerStart(composer, -1432266366, "CC(remember):BudgetListScreen.kt#9igjgp");
            Object onAction = composer.rememberedValue();
            if (onAction == Composer.Companion_2.getEmpty()) {
                onAction = new Function1<BudgetListAction, Unit>() {
                    @Override
                    public final Unit invoke(BudgetListAction it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Unit.INSTANCE;
                    }
                };
                composer.updateRememberedValue(onAction);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);

                BudgetListScreenKt.BudgetListScreenContent(state, (Function1) onAction, composer, 48);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    private static Function2<Composer, Integer, Unit> filledListPreview = (Function2) ComposableLambdaKt.composableLambdaInstance(1999621959, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            ComposerKt.sourceInformation(composer, "C486@16758L2,484@16621L150:BudgetListScreen.kt#mgoatz");
            if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1999621959, changed, -1, "com.fenraro.financemanager.feature.budget.list.ComposableSingletons$BudgetListScreenKt.lambda$1999621959.<anonymous> (BudgetListScreen.kt:484)");
            }
            // Five generated sample budgets fill the list.
            BudgetState state = new BudgetState(false, BudgetListScreenKt.getRandomBudgetUiModel(5));
            // Remembered no-op action handler for the preview
            ComposerKt.sourceInformationMarkerStart(composer, 1786325993, "CC(remember):BudgetListScreen.kt#9igjgp");
            Object onAction = composer.rememberedValue();
            if (onAction == Composer.Companion_2.getEmpty()) {
                onAction = new Function1<BudgetListAction, Unit>() {
                    @Override
                    public final Unit invoke(BudgetListAction it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Unit.INSTANCE;
                    }
                };
                composer.updateRememberedValue(onAction);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);

                BudgetListScreenKt.BudgetListScreenContent(state, (Function1) onAction, composer, 48);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Each getter name carries its lambda's key with the minus sign written as an underscore, for
     * example -1581560973 becomes _1581560973. A changed key needs a matching getter name.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_1581560973$budget_debug() {
        return budgetItemPreview;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_2035550303$budget_debug() {
        return dashBoardBudgetItemPreview;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda$_268757603$budget_debug() {
        return bottomSpacerItem;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_297054634$budget_debug() {
        return addIcon;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_76789807$budget_debug() {
        return emptyListPreview;
    }

    /**
     * Positive keys keep their digits unchanged in the getter name.
     */
    public final Function2<Composer, Integer, Unit> getLambda$1147111680$budget_debug() {
        return loadingPreview;
    }

    public final Function2<Composer, Integer, Unit> getLambda$1999621959$budget_debug() {
        return filledListPreview;
    }
}
