/*
 * Shows a driver's score, an optional ranking table and a list of advertisements in a
 * swipe-to-refresh list, reading everything from the local ObjectBox store. Refresh requests go
 * out as "update_driver_club" messages on the default EventBus. The list is rebuilt from the store
 * when a "driver_club_updated" message arrives, when the fragment resumes, and on start when the
 * selected item index is 2. refreshDriverClub fills the shared clubData field, and the inner
 * ScoresAdapter derives its rows, view types and advertisement indices from that same object. The
 * fragment registers with the bus in onStart and unregisters in onStop, so it receives messages
 * only between those calls.
 */
package fragments;

import activities.DriverGuide.DriverGuideActivity;
import activities.MainActivity;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import driver.sanags.com.ubaar.R;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

import models.Advertisement;
import models.DriverClubData;
import models.DriverRanking;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.App;
import util.HelperFunctions;

/**
 * The progress, no-internet and no-response panels are overlays toggled through the BaseFragment
 * show and hide overrides, while the list contents are rebuilt by refreshDriverClub.
 */
public class ScoresFragment extends BaseFragment {
    RecyclerView recList;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private ScoresAdapter adapter;
    private RelativeLayout progress;
    private FrameLayout noInternet;
    private FrameLayout noResponse;
    /**
     * Shared by the fragment and its adapter. While it is null the adapter shows a single
     * empty-message row. Only refreshDriverClub assigns it, and always to a non-null object.
     */
    DriverClubData clubData = null;
    private Boolean timeout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_scores, container, false);
        progress = v.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        noInternet = v.findViewById(R.id.noInternet);
        // Tapping the offline panel re-checks connectivity first. With no network it only shows a
        // toast; otherwise it asks for fresh club data over the bus.
        noInternet.setOnClickListener(view -> {
            if (!HelperFunctions.isNetworkAvailable(getContext())) {
                Toast.makeText(getActivity(), R.string.msg_connect_to_internet, Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("update_driver_club"));
            }
        });
        noInternet.setVisibility(View.GONE);
        noResponse = v.findViewById(R.id.noResponse);
        // The no-response panel hides itself before retrying, so another failure has to show it
        // again through showNoResponse(true).
        noResponse.setOnClickListener(view -> {
            showNoResponse(false);
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("update_driver_club"));
        });
        noResponse.setVisibility(View.GONE);
        recList = v.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recList.addItemDecoration(dividerItemDecoration);

        mySwipeRefreshLayout = v.findViewById(R.id.swipe);
        // Pulling to refresh only posts a request. The spinner is stopped later by
        // refreshDriverClub, showProgress or hideProgress, each of which calls
        // setRefreshing(false).
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("update_driver_club"));
        });

        return v;
    }

    /**
     * Rebuilds the list from the local store. It takes the first stored club-data row, or a new
     * empty one when none exists, then attaches the first stored ranking and, if any exist, all
     * stored advertisements. A new ScoresAdapter is set on each call, so the rows follow the
     * current clubData. Any exception is printed and not rethrown.
     */
    public void refreshDriverClub() {
        try {
            mySwipeRefreshLayout.setRefreshing(false);

            BoxStore boxStore = App.getBoxStore();
            Box<DriverClubData> boxDriverClubData = boxStore.boxFor(DriverClubData.class);
            List<DriverClubData> clubDataRows = boxDriverClubData.getAll();

            Box<DriverRanking> boxDriverRanking = boxStore.boxFor(DriverRanking.class);
            List<DriverRanking> rankings = boxDriverRanking.getAll();

            Box<Advertisement> boxAdvertisements = boxStore.boxFor(Advertisement.class);
            List<Advertisement> advertisements = boxAdvertisements.getAll();

            // Example: with no club row, one ranking and two advertisements stored, a blank
            // DriverClubData receives both. The adapter then shows a score row and two
            // advertisement rows, plus a table row only if the blank object's getRankingHide()
            // returns false.
            if (clubDataRows.size() == 0) {
                clubData = new DriverClubData();
            } else {
                clubData = clubDataRows.get(0);
            }
            // Only the first stored ranking is used; any further rows are ignored.
            if (rankings.size() > 0) {
                clubData.setRanking(rankings.get(0));
            }
            // With no stored advertisements, setAdvertisements is not called and whatever list the
            // club row already holds is left as it is for getItemCount.
            if (advertisements.size() > 0) {
                clubData.setAdvertisements(advertisements);
            }

            adapter = new ScoresAdapter();
            recList.setAdapter(adapter);
            // The notify call is posted to the UI thread, and it is skipped when the fragment is
            // no longer attached to an activity.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        try {
            // Reloads from the store on every resume, then posts "enable_animate". super.onResume
            // runs last, even if either step throws.
            refreshDriverClub();
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("enable_animate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    /**
     * Shows an offline notice and rebuilds the adapter only when HelperFunctions reports at least
     * one stored order; with zero orders nothing changes.
     */
    private void showOfflineDataIfExist() {
        try {
            Integer offlineTasksCount = HelperFunctions.getDBOrdersCount();
            if (offlineTasksCount > 0) {
                HelperFunctions.showMessageAlertDialog(getActivity(), "اطلاعات آفلاین", "ارتباط با سرور برقرار نشد و اطلاعات آفلاین نمایش داده می شود");
                adapter = new ScoresAdapter();
                recList.setAdapter(adapter);
                recList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNoInternet(boolean isShown) {
        noInternet.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResponse(boolean isShown) {
        noResponse.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(final String msg) {
        try {
            // The label and panel are updated inside runOnUiThread so the method can be called
            // from background threads. If the fragment has no activity, the resulting exception is
            // logged to Crashlytics and printed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TextView) progress.findViewById(R.id.progressText)).setText(msg);
                        progress.setVisibility(View.VISIBLE);
                        // Stops the swipe spinner so that only the progress panel signals loading.
                        mySwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            try {
                // Logging is wrapped separately so that a Crashlytics failure cannot escape the
                // handler.
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress, this runs directly on the calling thread.
        try {
            mySwipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again asks for fresh data instead of reading the store directly; the
        // list changes once "driver_club_updated" arrives.
        if (!hidden) {
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("update_driver_club"));
        }
    }


    /**
     * Delivered on the main thread, so refreshDriverClub can touch views here. Other message
     * strings are ignored, and a null message is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HelperFunctions.MyMessageEvents events) {
        try {
            if (events.message != null) {
                switch (events.message) {
                    case "driver_club_updated":
                        refreshDriverClub();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when the same instance is registered twice; that exception is caught
            // and printed here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // For index 2 the store is reloaded at once; for any other index
            // "refresh_current_tasks" is posted instead.
            int index = activity.getSelectedItemIndex();
            if (index == 2) {
                refreshDriverClub();
            } else {
                EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
            }
        }
    }

    @Override
    public void onStop() {
        try {
            // "disable_animate" is posted before unregistering, pairing with the "enable_animate"
            // posted in onResume.
            EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("disable_animate"));
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Maps clubData to rows. Position 0 is the score card, position 1 is the ranking table when it
     * is visible, and every later position is an advertisement. When clubData is null, the single
     * row is an empty message.
     */
    public class ScoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These constants are returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder, so a new row kind needs all three updated.
         */
        private final int viewType_Empty = 0;
        private final int viewType_Score = 1;
        private final int viewType_Table = 2;
        private final int viewType_Advertisement = 3;

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemViewType(int position) {
            // Checked first, so with no data even position 0 becomes the empty row; getItemCount
            // returns 1 in that case.
            if (clubData == null)
                return viewType_Empty;
            if (position == 0)
                return viewType_Score;
            // The table appears only when a ranking is stored and getRankingHide() is exactly
            // false; a null flag counts as hidden. This matches getItemCount.
            if (position == 1 && clubData != null && clubData.getRanking() != null && clubData.getRankingHide() != null && !clubData.getRankingHide()) {
                return viewType_Table;
            }
            // Any position past the score row and the optional table is an advertisement; its list
            // index comes from getItemsOffset.
            return viewType_Advertisement;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView;
            // Unknown view types fall through to the empty layout rather than failing.
            switch (viewType) {
                case viewType_Score:
                    itemView = LayoutInflater.
                            from(getContext()).
                            inflate(R.layout.item_your_score, viewGroup, false);
                    return new YourScoreHolder(itemView);
                case viewType_Advertisement:
                    itemView = LayoutInflater.
                            from(getContext()).
                            inflate(R.layout.advertise_review, viewGroup, false);
                    return new AdvertiseHolder(itemView);
                case viewType_Table:
                    itemView = LayoutInflater.
                            from(getContext()).
                            inflate(R.layout.rank_review, viewGroup, false);
                    return new TableScoreHolder(itemView);
                case viewType_Empty:
                default:
                    itemView = LayoutInflater.
                            from(getContext()).
                            inflate(R.layout.item_empty, viewGroup, false);
                    return new EmptyViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Switches on the holder's own view type, which is the type getItemViewType returned
            // for this position.
            int type = holder.getItemViewType();
            switch (type) {
                case viewType_Score:
                    try {
                        final YourScoreHolder itemHolder = (YourScoreHolder) holder;
                        itemHolder.scoreInfo.setText("چگـونه در نمونه‌بار امتیاز کسب کنیم؟");
                        // Shows the stored score, or the "---" placeholder when clubData or its
                        // score is null.
                        if (clubData != null && clubData.getDriverScore() != null) {
                            itemHolder.score.setText(String.valueOf(clubData.getDriverScore()));
                        } else {
                            itemHolder.score.setText("---");
                        }
                        // The card opens DriverGuideActivity with the point link as "url" when one
                        // exists, and with a "needs_zoom" extra of 0.8. If adding the extras
                        // fails, the activity still starts without them; if starting it fails, an
                        // error dialog is shown.
                        itemHolder.cardView.setOnClickListener(v -> {
                            try {
                                Intent intent = new Intent(getContext(), DriverGuideActivity.class);
                                try {
                                    if (clubData.getLinkPoint() != null) {
                                        intent.putExtra("url", clubData.getLinkPoint());
                                    }
                                    intent.putExtra("needs_zoom", 0.8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            } catch (Exception ex) {

                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), "خطایی رخ داد، لطفا دوباره تلاش کنید");
                                ex.printStackTrace();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case viewType_Advertisement:
                    try {
                        final AdvertiseHolder itemHolder = (AdvertiseHolder) holder;
                        // Example: with the table shown the offset is 2, so positions 2, 3 and 4
                        // read advertisements 0, 1 and 2. With the table hidden the offset is 1,
                        // and position 1 reads advertisement 0.
                        int itemsOffset = getItemsOffset();
                        itemHolder.advertiseTitle.setText(clubData.getAdvertisements().get(position - itemsOffset).getTitle());
                        itemHolder.advertiseText.setText(clubData.getAdvertisements().get(position - itemsOffset).getSubTitle());
                        itemHolder.advertiseMore.setText(clubData.getAdvertisements().get(position - itemsOffset).getLinkTitle());
                        try {
                            // Image loading has its own try, so a bad picture link still leaves
                            // the texts and the click handler in place.
                            Picasso.get().load(clubData.getAdvertisements().get(position - itemsOffset).getPictureLink()).into(itemHolder.advertiseImage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The listener uses the position and itemsOffset captured at this bind. It
                        // opens the advertisement's link through ACTION_VIEW, and shows the error
                        // dialog if parsing or starting fails.
                        itemHolder.cardView.setOnClickListener(v -> {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(clubData.getAdvertisements().get(position - itemsOffset).getLink()));
                                startActivity(intent);
                            } catch (Exception ex) {
                                HelperFunctions.showErrorMessageAlertDialog(getActivity(), "خطایی رخ داد، لطفا دوباره تلاش کنید");
                                ex.printStackTrace();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case viewType_Table:
                    try {
                        // The three panels share one sub-layout, so each panel's description label
                        // is looked up inside it and its text is set on every bind, next to that
                        // period's points and rank.
                        final TableScoreHolder itemHolder = (TableScoreHolder) holder;
                        ((TextView) itemHolder.weekPanel.findViewById(com.sanags.ubaar.driverapp.R.id.description)).setText("هفته جـاری");
                        itemHolder.weekPoint.setText(String.valueOf(clubData.getRanking().getCurrentWeekPoints()));
                        itemHolder.weekRank.setText(String.valueOf(clubData.getRanking().getCurrentWeekRanking()));
                        ((TextView) itemHolder.monthPanel.findViewById(com.sanags.ubaar.driverapp.R.id.description)).setText("مـاه جـاری");
                        itemHolder.monthPoint.setText(String.valueOf(clubData.getRanking().getCurrentMonthPoints()));
                        itemHolder.monthRank.setText(String.valueOf(clubData.getRanking().getCurrentMonthRanking()));
                        ((TextView) itemHolder.sixMonthPanel.findViewById(com.sanags.ubaar.driverapp.R.id.description)).setText("دوره ۶ ماهه");
                        itemHolder.sixMonthPoint.setText(String.valueOf(clubData.getRanking().getSixMonthPoints()));
                        itemHolder.sixMonthRank.setText(String.valueOf(clubData.getRanking().getSixMonthRanking()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case viewType_Empty:
                    try {
                        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                        emptyHolder.empty.setText("داده‌های این قسمت دریافت نشده است. لطفاً بعداً مراجعه کنید.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


        private class EmptyViewHolder extends RecyclerView.ViewHolder {
            TextView empty;

            EmptyViewHolder(View itemView) {
                super(itemView);
                empty = itemView.findViewById(R.id.empty);
                // Setting even a no-op listener makes the message view clickable, though a tap
                // does nothing.
                empty.setOnClickListener(v -> { });
            }
        }

        private class AdvertiseHolder extends RecyclerView.ViewHolder {
            TextView advertiseTitle;
            TextView advertiseText;
            TextView advertiseMore;
            ImageView advertiseImage;
            View cardView;

            AdvertiseHolder(View itemView) {
                super(itemView);
                advertiseTitle = itemView.findViewById(R.id.advertise_title);
                advertiseText = itemView.findViewById(R.id.advertise_text);
                // advertiseMore uses the score_info id, the same id that YourScoreHolder uses for
                // its info text.
                advertiseMore = itemView.findViewById(R.id.score_info);
                advertiseImage = itemView.findViewById(R.id.advertise_image);
                cardView = itemView.findViewById(R.id.cardView);
            }
        }

        private class YourScoreHolder extends RecyclerView.ViewHolder {
            TextView scoreInfo;
            TextView score;
            View cardView;

            YourScoreHolder(View itemView) {
                super(itemView);
                score = itemView.findViewById(R.id.score_value);
                scoreInfo = itemView.findViewById(R.id.score_info);
                cardView = itemView.findViewById(R.id.cardView);
            }
        }

        private class TableScoreHolder extends RecyclerView.ViewHolder {
            TextView weekRank;
            TextView weekPoint;
            TextView monthRank;
            TextView monthPoint;
            TextView sixMonthRank;
            TextView sixMonthPoint;
            View weekPanel;
            View monthPanel;
            View sixMonthPanel;
            View cardView;

            /**
             * The three ranking panels reuse the same child ids, so rank and point are found
             * inside each panel; searching from itemView would return the first panel's views
             * every time.
             */
            TableScoreHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                weekPanel = itemView.findViewById(R.id.weekly_rank);
                weekRank = weekPanel.findViewById(R.id.rank);
                weekPoint = weekPanel.findViewById(R.id.point);
                monthPanel = itemView.findViewById(R.id.monthly_rank);
                monthRank = monthPanel.findViewById(R.id.rank);
                monthPoint = monthPanel.findViewById(R.id.point);
                sixMonthPanel = itemView.findViewById(R.id.six_monthly_rank);
                sixMonthRank = sixMonthPanel.findViewById(R.id.rank);
                sixMonthPoint = sixMonthPanel.findViewById(R.id.point);
            }
        }

        /**
         * Collapses the empty row by hiding it and setting its layout height to 0;
         * showEmptyMessageView reverses this with MATCH_PARENT.
         */
        private void hideEmptyMessageView(EmptyViewHolder emptyHolder) {
            try {
                emptyHolder.itemView.setVisibility(View.GONE);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyHolder.itemView.getLayoutParams();
                params.height = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showEmptyMessageView(EmptyViewHolder emptyHolder) {
            try {
                emptyHolder.itemView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyHolder.itemView.getLayoutParams();
                params.height = RecyclerView.LayoutParams.MATCH_PARENT;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes any blur set by applyFilter and redraws the text.
         */
        private void clearFilter(TextView textView) {
            textView.getPaint().setMaskFilter(null);
            textView.invalidate();
        }

        private void applyFilter(TextView textView, BlurMaskFilter.Blur style) {
            // A software layer is needed because BlurMaskFilter is not drawn on
            // hardware-accelerated layers. The radius is half the text size, so 40px text gets a
            // 20px blur.
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            float radius = textView.getTextSize() / 2;
            BlurMaskFilter filter = new BlurMaskFilter(radius, style);
            textView.getPaint().setMaskFilter(filter);
        }

        // Number of rows shown before the first advertisement
        private int getItemsOffset() {
            // With no data there is only the empty row, so no advertisement offset applies.
            if (clubData == null) return 0;
            // the score row is always the first row, even without a score
            int offset = 1;
            // Uses the same visibility test as getItemViewType and getItemCount. If these three
            // checks ever differ, every advertisement index shifts by one.
            if (clubData.getRanking() != null && clubData.getRankingHide() != null && !clubData.getRankingHide()) {
                offset++;
            }
            return offset;
        }

        @Override
        public int getItemCount() {
            // Starts at 1 for either the empty row or the score row. Example: a visible table and
            // three advertisements give 1 + 1 + 3 = 5 rows.
            int itemsCount = 1;
            if (clubData != null && clubData.getRanking() != null && clubData.getRankingHide() != null && !clubData.getRankingHide())
                itemsCount += 1;
            if (clubData != null && clubData.getAdvertisements() != null) {
                itemsCount += clubData.getAdvertisements().size();
            }
            return itemsCount;
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            try {
                // Unregisters the adapter instance, not the fragment; any exception is printed and
                // ignored.
                EventBus.getDefault().unregister(ScoresAdapter.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter when the view is torn down; the next refreshDriverClub creates a new
        // one.
        adapter = null;
        super.onDestroyView();
    }
}
