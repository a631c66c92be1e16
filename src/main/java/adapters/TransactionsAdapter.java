/*
 * Shows a driver's transactions in pages of 7 fetched from the server, with an empty-state row
 * when the list is empty and an optional footer row after the data. resetAllData clears the list,
 * sets the fetch window to offset 0 and calls getRestOfTransactions. Each successful page is
 * appended, balances are recomputed from the profile's total credit, and the list is sorted by
 * descending ID. The tri-state shouldShowMoreDataButton decides whether the footer exists and what
 * it does: binding the footer while it is true moves fromItem forward and fetches the next page.
 * getItemCount, getItemViewType and onBindViewHolder must agree on that same state.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import custom_view.MyButton;

import driver.sanags.com.ubaar.R;

import fragments.incomes.TransactionsFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import models.transactions.Transaction;
import models.transactions.TransactionsModel;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.BalanceCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.CustomTypefaceSpan;
import util.EndlessRecyclerViewScrollListener;
import util.HelperFunctions;

public class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * null means no footer row, true means a footer with a spinner that fetches the next page when
     * bound, and false means a footer without a fetch, as after an error, no network or an empty
     * page.
     */
    private Boolean shouldShowMoreDataButton = null;
    private Context context;
    private List<Transaction> transactions;
    /**
     * fromItem is the server offset sent with each request, and toItem is the end of the window
     * that the footer bind copies into fromItem.
     */
    private int fromItem = -1, toItem = -1;
    private int viewType_Empty = 0, viewType_Data = 1, viewType_Loading = -1;
    /**
     * Size of the last non-empty page received, or -1 until one arrives; onResponseRequest uses -1
     * to tell an empty first load from an empty later page.
     */
    private Integer lengthOfList = -1;
    private Boolean isComplete = false;
    /**
     * Blocks onLoadMore from starting a request until a response with rows, or an empty first
     * load, sets it back to true.
     */
    private Boolean lastFetched = true;
    /**
     * Chooses which message the empty row shows: true for the no-transactions text, false for the
     * error-and-retry text.
     */
    private Boolean showEmpty = false;
    private TransactionsFragment transactionFragment;
    private RecyclerView recList;
    private EndlessRecyclerViewScrollListener scrollListener;

    public TransactionsAdapter(Context context,
                               RecyclerView recyclerView,
                               List<Transaction> transactions,
                               TransactionsFragment fragment) {
        this.context = context;
        this.transactions = transactions;
        this.transactionFragment = fragment;
        this.recList = recyclerView;

        // The passed list is cleared and then used as the adapter's backing list, so the caller's
        // list holds exactly the adapter's rows from here on.
        transactions.clear();

        try {
            fragment.showProgress("درحال دریافت تراکنش‌ها");
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetAllData();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types come from getItemViewType, which only returns these three values.
        if (viewType == viewType_Empty) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_emptytrans, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == viewType_Loading) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading_progress_tr, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == viewType_Data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transactions, parent, false);
            return new TransactionViewHolder(view);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            // This test must match getItemViewType, because the holder is cast to EmptyViewHolder
            // without a type check.
            if ((position == 0) && (transactions.size() == 0)) {
                EmptyViewHolder viewHolder = (EmptyViewHolder) holder;

                try {
                    String message = "";
                    if (isComplete) {
                        message = "دوست عزیز\nشما تاکنون تراکنشی نداشته اید.";
                    }

                    if (showEmpty)
                        viewHolder.empty.setText(message);
                    else
                        viewHolder.empty.setText("خطایی رخ داده است\nلطفا دوباره تلاش کنید");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tapping the empty row retries from the first page, which also shows the progress
                // dialog again.
                viewHolder.empty.setOnClickListener(view -> {
                    transactions.clear();
                    resetAllData();
                });

                if (transactions.size() == 0) {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    params.height = RecyclerView.LayoutParams.MATCH_PARENT;
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    params.height = 0;
                }

            } else if (position == transactions.size()) {

                // A null state hides this row; getItemCount gives no footer slot in that state, so
                // this branch is not normally reached.
                if (shouldShowMoreDataButton == null) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    if (shouldShowMoreDataButton) {
                        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);

                        // Binding the footer starts the next page fetch, so scrolling the footer
                        // into view is what triggers loading. Only the first bind after a page
                        // arrives moves the window; later binds wait for that page.
                        if (fromItem < transactions.size()) {
                            // Worked example: after the first page of 7 rows, fromItem 0 < 7, so
                            // fromItem becomes 7 and toItem 14, and offset 7 is requested; a
                            // rebind before that page arrives sees 7 < 7 as false and does
                            // nothing.
                            fromItem = toItem;
                            toItem += 7;
                            // The 300 ms delay keeps the request out of the bind pass, so the
                            // adapter is not notified while the RecyclerView is still laying out.
                            new Handler().postDelayed(() -> getRestOfTransactions(), 300);
                        }

                        holder.itemView.setVisibility(View.VISIBLE);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                        Handler handler = new Handler(Looper.getMainLooper());
                        // Scrolls the footer into view after layout so that the spinner is seen
                        // while the page loads.
                        handler.postDelayed(() -> recList.smoothScrollToPosition(position), 10);

                        holder.itemView.requestLayout();
                    } else {
                        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
                        viewHolder.itemView.setVisibility(View.VISIBLE);

                        // When the footer position equals the last page's size, for example a
                        // single page of 7 rows putting the footer at 7, the bind stops after
                        // making it visible and leaves the spinner and height as they were.
                        if (position == lengthOfList) {
                            return;
                        }

                        viewHolder.progressBar.setVisibility(View.GONE);

                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> recList.smoothScrollToPosition(position), 10);
                    }

                }

            } else {

                // Any position other than the empty slot and the footer is a data index below
                // transactions.size().
                final Transaction transaction = transactions.get(position);
                TransactionViewHolder transactionHolder = (TransactionViewHolder) holder;

                try {
                    SpannableStringBuilder date = transaction.getDesireDate();
                    transactionHolder.date.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    transactionHolder.paymentMethod.setText(transaction.getTitle(transactionFragment.getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (transaction.getReason() != null && !transaction.getReason().equals("")) {
                        transactionHolder.bedehkar.setText(transaction.getReason());
                        transactionHolder.bedehkarLL.setVisibility(View.VISIBLE);
                    } else {
                        transactionHolder.bedehkar.setText("");
                        transactionHolder.bedehkarLL.setVisibility(View.GONE);
                    }

                    int padding = HelperFunctions.convertDpToPixel(5);

                    // The colour and icon come from the title text already set on the row: titles
                    // holding the marker word get the paid colour and icon, and all others get the
                    // received ones.
                    final String creditTitle = transactionHolder.paymentMethod.getText().toString();
                    if (creditTitle.contains("کاهش")) {
                        transactionHolder.amount.setTextColor(transactionFragment.getResources().getColor(R.color.payment_dark_color));
                        transactionHolder.amount.setPadding(padding, padding, padding, padding);
                        transactionHolder.trIC.setImageResource(R.drawable.credit_paid);
                    } else {
                        transactionHolder.amount.setTextColor(transactionFragment.getResources().getColor(R.color.achievment_dark_color));
                        transactionHolder.amount.setPadding(padding, padding, padding, padding);
                        transactionHolder.trIC.setImageResource(R.drawable.credit_received);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Grouping with a US locale uses commas and ASCII digits, so an amount of
                    // 1234567 shows as "1,234,567" before the currency suffix; if formatting
                    // throws, a fallback text is shown.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###");
                    String amount = formatter.format(transaction.getAmount());
                    transactionHolder.amount.setText(String.format("%s تومان", amount));
                } catch (Exception e) {
                    try {
                        transactionHolder.amount.setText("تعیین نشده");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    // Odd positions get the tinted background, which gives alternating row
                    // stripes.
                    if (position % 2 == 1) {
                        transactionHolder.trnsLL.setBackgroundColor(context.getResources().getColor(R.color.transaction_background));
                    } else {
                        transactionHolder.trnsLL.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (transaction.getComment() != null && !transaction.getComment().equals("")) {
                        transactionHolder.commentLL.setVisibility(View.VISIBLE);
                        transactionHolder.comment.setText(transaction.getComment());
                    } else {
                        transactionHolder.commentLL.setVisibility(View.GONE);
                        transactionHolder.comment.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The row click listener is set to do nothing, so taps on a row have no effect.
                transactionHolder.ll.setOnClickListener(view -> {
                });

                try {
                    if (transaction.getVariationID() != null && !transaction.getVariationID().equals("")) {
                        SpannableStringBuilder str = new SpannableStringBuilder();
                        str.append(String.format("کد تراکنش: %s", transaction.getVariationID()));
                        final CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(Typeface.SANS_SERIF);
                        // Offset 11 is the length of the fixed label in front of the ID, so only
                        // the ID itself is drawn in sans-serif.
                        str.setSpan(customTypefaceSpan, 11, str.length(), 0);
                        transactionHolder.trCode.setText(str);
                        transactionHolder.trCode.setVisibility(View.VISIBLE);
                    } else {
                        transactionHolder.trCode.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    try {
                        transactionHolder.trCode.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }

                try {
                    // The balance shown here is the string that fillBalances stored; rows without
                    // one hide the balance field.
                    if ((transaction != null) && (transaction.getBalanceUptoNow() != null)) {
                        transactionHolder.residual.setText(
                                String.format(Locale.US, "مانده: %s", transaction.getBalanceUptoNow())
                        );
                        transactionHolder.residual.setVisibility(View.VISIBLE);
                    } else {
                        transactionHolder.residual.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    try {
                        transactionHolder.residual.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recList = recyclerView;
        // The cast requires the RecyclerView to use a LinearLayoutManager, and a different manager
        // makes this throw.
        this.scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Only one scroll-triggered load is allowed at a time; lastFetched stays false
                // until a response with rows, or an empty first load, arrives.
                if (!lastFetched) {
                    return;
                } else {
                    lastFetched = false;

                    if (fromItem == -1) {
                        fromItem = toItem + 1;
                        toItem += 7;
                        getRestOfTransactions();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Fetches the page of 7 rows that starts at fromItem and updates the footer state and the list
     * from the result; every outcome ends in a full notifyDataSetChanged.
     */
    private void getRestOfTransactions() {
        try {
            transactionFragment.mySwipeRefreshLayout.setRefreshing(false);
            // With no network, no request is made and the footer is set to false, so that
            // rebinding it cannot start another fetch in a loop.
            if (!HelperFunctions.isNetworkAvailable(transactionFragment.getContext())) {
                transactionFragment.mySwipeRefreshLayout.setRefreshing(false);
                transactionFragment.showNoInternet(true);
                shouldShowMoreDataButton = false;
                transactionFragment.hideProgress();
                this.notifyDataSetChanged();
            } else {
                transactionFragment.showNoInternet(false);
                transactionFragment.showNoResponse(false);
                APIs.Apis service = APIGenerator.createApiAuthentication(APIs.Apis.class);
                // The page size is 7 and the offset is fromItem, which matches the step of 7 used
                // to move the window.
                BalanceCall call = new BalanceCall(7, fromItem);
                service.getTransaction(call).enqueue(new RestResponse<TransactionsModel, BaseResponse>(TransactionsModel.class, BaseResponse.class) {
                    @Override
                    public void onResponseRequest(Call<ResponseBody> call, TransactionsModel response) {
                        try {
                            transactionFragment.hideProgress();

                            if ((response == null) ||
                                    (response.getTransactions() == null) ||
                                    (response.getTransactions().size() == 0)) {

                                // An empty page after earlier rows is treated as the end of the
                                // data; an empty first load marks the list complete and shows the
                                // no-transactions message.
                                if (lengthOfList > -1) {
                                    shouldShowMoreDataButton = false;
                                    TransactionsAdapter.this.notifyDataSetChanged();
                                    showEmpty = false;
                                } else {
                                    shouldShowMoreDataButton = false;
                                    isComplete = true;
                                    lastFetched = true;
                                    showEmpty = true;
                                    TransactionsAdapter.this.notifyDataSetChanged();
                                }

                                return;
                            }

                            if ((response.getTransactions() != null) && (response.getTransactions().size() > 0)) {
                                lengthOfList = response.getTransactions().size();
                            }

                            showEmpty = false;
                            lastFetched = true;

                            try {
                                if (response != null && response.getTransactions().size() == 0) {
                                    if (fromItem == 0) {
                                        showEmpty = true;
                                    }
                                    isComplete = true;
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // An offset of 0 means a fresh load, so rows left from earlier are
                            // dropped before the new page is added.
                            if (fromItem == 0) {
                                transactions.clear();
                            }

                            // Worked example: a page of 7 or 6 rows keeps a fetching footer, while
                            // a page of 5 rows marks the list complete and removes the footer
                            // entirely.
                            shouldShowMoreDataButton = true;

                            if (response.getTransactions().size() < 6) {
                                /**
                                 * If we didn't receive required amount
                                 * it is because server doesn't have anymore data
                                 */
                                isComplete = true;
                                shouldShowMoreDataButton = null;
                            }

                            if ((response != null) && (response.getTransactions() != null) && (response.getTransactions().size() > 0)) {
                                transactions.addAll(response.getTransactions());

                                // Balances are computed in the list order as it stands here;
                                // sorting by ID happens afterwards.
                                fillBalances(transactions);
                            }

                            // Every outcome sorts the list the same way, so rows stay in
                            // descending ID order whatever happened to the request.
                            sortByIdDescending(transactions);
                            TransactionsAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception ex) {
                            }
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorRequest(Call<ResponseBody> call, BaseResponse error) {
                        try {
                            transactionFragment.hideProgress();
                            showEmpty = false;
                            // Setting the footer to false stops binding from retrying the request
                            // on its own; the empty row's tap still retries.
                            shouldShowMoreDataButton = false;
                            if (!HelperFunctions.isNetworkAvailable(context)) {
                                transactionFragment.showNoInternet(true);
                            }

                            sortByIdDescending(transactions);
                            TransactionsAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception ex) {
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                        // On a transport failure the footer loses its spinner, as on a server
                        // error, so rebinding it does not fetch again.
                        try {
                            transactionFragment.hideProgress();
                            shouldShowMoreDataButton = false;

                            sortByIdDescending(transactions);
                            TransactionsAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            try {
                                Crashlytics.logException(e);
                            } catch (Exception ex) {
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first row gets the profile's total credit, and each later row gets the previous row's
     * balance minus the previous row's signed amount. For example, a total of 1000 and signed
     * amounts of +200 and -50 give balances of 1000, 800 and 850. The whole list is recomputed on
     * every page.
     */
    private void fillBalances(List<Transaction> list) {
        try {
            Integer totalCredit = HelperFunctions.getDriverProfile().getTotalCredit();
            for (Transaction item : list) {
                if (list.indexOf(item) == 0) {
                    item.setBalanceUptoNow(String.valueOf(totalCredit));
                } else {
                    totalCredit = totalCredit -
                            list.get(list.indexOf(item) - 1).getSignedAmount();
                    item.setBalanceUptoNow(String.valueOf(totalCredit));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here, such as a missing profile, switches the empty row to the
            // no-transactions message.
            showEmpty = true;
        }
    }

    /**
     * Clears the list and restores the first-page window, footer and completion state, then resets
     * the scroll listener and starts a new fetch. The empty row and the swipe refresh depend on
     * this to start over.
     */
    public void resetAllData() {
        try {
            transactions.clear();
            fromItem = 0;
            toItem = 7;
            lengthOfList = -1;
            shouldShowMoreDataButton = null;
            isComplete = false;

            // The scroll listener exists only after onAttachedToRecyclerView, so the first reset,
            // called from the constructor, skips this step.
            if (scrollListener != null)
                scrollListener.resetState();

            notifyDataSetChanged();

            transactionFragment.showProgress("در حال دریافت تراکنش‌ها");
            getRestOfTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            transactionFragment.hideProgress();
        }
    }

    /**
     * Orders rows by the comparator below, so the highest transaction ID comes first.
     */
    private void sortByIdDescending(List<Transaction> list) {
        Collections.sort(list, new IdDescendingComparator());
    }


    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView paymentMethod;
        private TextView bedehkar;
        private TextView amount;
        private TextView residual;
        private TextView trCode;
        private TextView comment;
        private ImageView trIC;
        private LinearLayout bedehkarLL;
        private LinearLayout trnsLL;
        private LinearLayout commentLL;
        private FrameLayout ll;

        TransactionViewHolder(View v) {
            super(v);

            paymentMethod = v.findViewById(R.id.payment_method_tr);
            date = v.findViewById(R.id.date_tr);
            bedehkar = v.findViewById(R.id.bedehkar_tr);
            bedehkarLL = v.findViewById(R.id.bedehkar_ll);
            amount = v.findViewById(R.id.amount_tr);
            ll = v.findViewById(R.id.ll_tr);
            trIC = v.findViewById(R.id.trans_icon);
            residual = v.findViewById(R.id.residual_value);
            trCode = v.findViewById(R.id.tr_track_code);
            trnsLL = v.findViewById(R.id.trns_ll);
            commentLL = v.findViewById(R.id.tr_comment_ll);
            comment = v.findViewById(R.id.tr_comment);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View v) {
            super(v);

            empty = v.findViewById(R.id.emptyTrans);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar progressBar;
        MyButton moreData_btn;

        LoadingViewHolder(View v) {
            super(v);

            this.progressBar = v.findViewById(R.id.loading);
            this.moreData_btn = v.findViewById(R.id.moreData_btn);
            // The more-data button starts hidden; when tapped it shows the spinner and fetches
            // again at the current fromItem without moving the window.
            this.moreData_btn.setVisibility(View.GONE);
            this.moreData_btn.setOnClickListener(view -> {
                moreData_btn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getRestOfTransactions();
            });
        }
    }

    /**
     * Compares transaction IDs in reverse, so a larger ID sorts before a smaller one, and equal
     * IDs compare as 0.
     */
    private class IdDescendingComparator implements Comparator<Transaction> {

        @Override
        public int compare(Transaction leftSide, Transaction rightSide) {
            if (leftSide.getTransID() > rightSide.getTransID()) {
                return -1;
            } else if (leftSide.getTransID() < rightSide.getTransID()) {
                return 1;
            }

            return 0;
        }

        @Override
        public boolean equals(Object o) {
            return false;
        }
    }


    /**
     * An empty list gives one slot for the empty row; otherwise there is one extra slot for the
     * footer when its state is not null. For example, 7 rows with the footer set to true give 8
     * items.
     */
    @Override
    public int getItemCount() {
        try {
            if (transactions.size() == 0) {
                return 1;
            } else if (shouldShowMoreDataButton != null) {
                return transactions.size() + 1;
            } else {
                return transactions.size();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Must agree with getItemCount and onBindViewHolder: position 0 of an empty list is the empty
     * row, and position size() with a non-null footer state is the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (position == 0 && transactions.size() == 0) {
                return viewType_Empty;
            } else {
                if ((position == transactions.size()) && (shouldShowMoreDataButton != null)) {
                    return viewType_Loading;
                } else {
                    return viewType_Data;
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                return viewType_Empty;
            }
        }

        return viewType_Empty;
    }
}
