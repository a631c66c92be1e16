/*
 * Lists the referrals a driver has sent, using a private copy of the list passed to the
 * constructor. With no referrals, the adapter reports one row of the empty type. That row's
 * message depends on offlineFlag, and tapping it calls the ReferralPage's updateUbaarData with
 * true. Each referral row shows the referral's info text and its status, and the status background
 * is chosen by matching the status text against three fixed labels. setOfflineFlag only changes
 * the message the next time the empty row is bound.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import fragments.profile.ReferralPage;

import java.util.ArrayList;
import java.util.List;

import models.referral.Referral;

public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only in showEmptyMessageView to choose between the offline message and the
     * no-invitation message.
     */
    Boolean offlineFlag = false;
    private Context context;
    private List<Referral> referrals;
    private int viewType_Empty = 0;
    private int viewType_Data = 1;
    private ReferralPage referralPage;


    /**
     * The referrals are copied into a new list, so later changes to the caller's list are not seen
     * here.
     */
    public InvitationAdapter(Context context, List<Referral> data, ReferralPage page) {
        this.context = context;
        this.referralPage = page;
        referrals = new ArrayList<>();
        referrals.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty: every position is a data row, or the
        // single row is the empty row.
        if (referrals.size() == 0) {
            return viewType_Empty;
        } else {
            return viewType_Data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == viewType_Empty) {
            view = LayoutInflater.from(context).inflate(R.layout.item_no_referral, parent, false);
            return new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_referral, parent, false);
            return new ReferralViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The bind branches on the list size rather than the holder's type. This matches because
        // getItemViewType uses the same test.
        if (referrals.size() == 0) {
            showEmptyMessageView((EmptyViewHolder) holder);
        } else {


            Referral referral = referrals.get(position);
            ReferralViewHolder referralHolder = (ReferralViewHolder) holder;

            try {
                // Visibility is reset to VISIBLE before the text is set, because a recycled holder
                // may have been hidden by an earlier failure.
                referralHolder.number.setVisibility(View.VISIBLE);
                referralHolder.number.setText(referral.getInfo());
            } catch (Exception e) {
                referralHolder.number.setVisibility(View.GONE);
                e.printStackTrace();
            }


            try {
                referralHolder.status.setVisibility(View.VISIBLE);
                referralHolder.status.setText(referral.getReferralStatus());

                // A status that matches none of the three labels leaves the background as the
                // layout or an earlier binding set it. A null status makes the switch throw, and
                // the catch then hides the status view.
                switch (referral.getReferralStatus()) {
                    case "ارسال شده":
                        referralHolder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_primary_frame_sent));
                        break;
                    case "در اپ ثبت نام شده":
                        referralHolder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_primary_frame_registered));
                        break;
                    case "بار به مقصد رسانده":
                        referralHolder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_primary_frame_worked));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                referralHolder.status.setVisibility(View.GONE);
            }


        }
    }

    private void hideEmptyMessageView(EmptyViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = 0;
    }

    private void showEmptyMessageView(EmptyViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        // The offline text is chosen when the page has flagged offline mode; otherwise the
        // no-invitation text is shown.
        if (offlineFlag) {
            holder.empty.setText(context.getResources().getString(R.string.offline_invitation));
        } else {
            holder.empty.setText(context.getResources().getString(R.string.no_invitation));
        }
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = RecyclerView.LayoutParams.MATCH_PARENT;
    }


    @Override
    public int getItemCount() {

        // The count is never zero, so the empty row can show: no referrals give 1, and five give
        // 5.
        if (referrals.size() == 0) {
            return 1;
        } else {
            return referrals.size();
        }
    }


    private class ReferralViewHolder extends RecyclerView.ViewHolder {
        MyTextView number;
        MyTextView status;

        ReferralViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.referral_no);
            status = itemView.findViewById(R.id.referral_status);

        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            // If the layout lacks the message view, setting the listener throws; the error is
            // printed, and the row has no text view or tap action.
            try {
                empty = itemView.findViewById(R.id.empty);
                empty.setOnClickListener(v -> {
                    // A tap on the empty message hands control back to the owning page so that it
                    // can reload the referral data.
                    referralPage.updateUbaarData(true);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setOfflineFlag(boolean flag) {
        offlineFlag = flag;
    }
}
