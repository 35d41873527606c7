/*
 * Fills a RecyclerView from a list of FortuneResult and picks one of two row layouts per item from
 * getShareUrl. Only the exact string "true" selects the complete layout; any other value selects
 * the resume layout. Complete rows show a shortened title, up to 28 characters of author text and
 * a date. Resume rows show the remaining minutes taken from getType. Both kinds load a picture
 * from a fixed image path plus getImageUrl through Picasso and report taps by position to an
 * optional listener.
 */
package co.elronix.elfalibak.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.model.FortuneResult;
import co.elronix.elfalibak.holders.FortuneCompleteViewHolder;
import co.elronix.elfalibak.holders.FortuneResumeViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FortunesAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnFortuneClickListener listener;
    /**
     * Row kinds returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_TYPE_COMPLETE = 1;
    private final int VIEW_TYPE_RESUME   = 2;
    private Context context;
    /**
     * The list is kept by reference, so count and contents follow the caller's list once the
     * adapter is notified.
     */
    private ArrayList<FortuneResult> fortunes;

    public interface OnFortuneClickListener {
        void onItemClick(int position);
    }

    public FortunesAnalysisAdapter(Context context,ArrayList<FortuneResult> fortunes) {
        this.context  = context;
        this.fortunes = fortunes;
    }

    // turns "yyyy-MM-ddT..." into "dd/MM/yyyy"
    private String formatDate(String text) {

        String formattedDate = "";

        try {
            // Text without a "T" makes indexOf return -1 and substring throw. A date with fewer
            // than three dash-separated parts throws at date[2]. Both exceptions are caught, and
            // the row then shows an empty date.
            text          = text.substring(0,text.indexOf("T"));
            String[] date = text.split("-");
            formattedDate = date[2] + "/" + date[1] + "/" + date[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    private String formatRemainingTime(int time) {

        // Treats time as seconds and shows whole minutes: 3725 becomes 62.
        String amount = String.valueOf(time / 60);
        return context.getString(R.string.remaining_time_about) + " "
                + amount + " " + context.getString(R.string.remaining_time_minute);
    }


    @Override
    public int getItemCount() {
        return fortunes.size();
    }

    @Override
    public int getItemViewType(int position) {

        // getShareUrl must not be null. The match is case-sensitive, so "TRUE" gives a resume row.
        if (fortunes.get(position).getShareUrl().equals("true")) {
            return VIEW_TYPE_COMPLETE;
        } else {
            return VIEW_TYPE_RESUME;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_TYPE_COMPLETE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fortunes_analysis_complete, parent, false);
            vh = new FortuneCompleteViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fortunes_analysis_resume, parent, false);
            vh = new FortuneResumeViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        String title      = "";
        String imageUrl   = "";
        String analysis   = "";
        String text       = "";
        String status     = "";

        if (holder.getItemViewType() == VIEW_TYPE_COMPLETE) {

            // Titles longer than 14 characters become their first 14 plus "...". Example: a
            // 20-character title shows as 17 characters.
            if (fortunes.get(position).getTitle().length() > 14) {
                title = fortunes.get(position).getTitle().substring(0,14) + "...";
            } else {
                title = fortunes.get(position).getTitle();
            }

            if (fortunes.get(position).getAuthor().length() > 28) {
                analysis = fortunes.get(position).getAuthor().substring(0,28);
            } else {
                analysis = fortunes.get(position).getAuthor();
            }

            // This branch only runs when getShareUrl equals "true", so the status is always the
            // completed text.
            if (fortunes.get(position).getShareUrl().equals("true")) {
                status = context.getString(R.string.fortunes_analysis_adapter_status_complete);
            } else {
                status = context.getString(R.string.fortunes_analysis_adapter_status_resume);
            }

            imageUrl = "https://fortunes.example:8443/images/fortunes/" + fortunes.get(position).getImageUrl();

            Picasso.with(context).load(imageUrl).into(((FortuneCompleteViewHolder) holder).userImage);
            ((FortuneCompleteViewHolder) holder).userName.setText(title);
            ((FortuneCompleteViewHolder) holder).fortuneText.setText(analysis + "...");
            ((FortuneCompleteViewHolder) holder).statusTitle.setText(status);
            ((FortuneCompleteViewHolder) holder).dateText.setText(formatDate(fortunes.get(position).getText()));
            ((FortuneCompleteViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } else if (holder.getItemViewType() == VIEW_TYPE_RESUME) {

            if (fortunes.get(position).getTitle().length() > 14) {
                title = fortunes.get(position).getTitle().substring(0,14) + "...";
            } else {
                title = fortunes.get(position).getTitle();
            }

            // Only the uppercase "TRUE" gives the completed status here, because exact "true"
            // never reaches this branch.
            if (fortunes.get(position).getShareUrl().equals("TRUE")) {
                status = context.getString(R.string.fortunes_analysis_adapter_status_complete);
            } else {
                status = context.getString(R.string.fortunes_analysis_adapter_status_resume);
            }

            // getType is passed as a count of seconds. Example: 3725 shows about 62 minutes.
            text = formatRemainingTime(fortunes.get(position).getType());

            imageUrl = "https://fortunes.example:8443/images/fortunes/" + fortunes.get(position).getImageUrl();

            Picasso.with(context).load(imageUrl).into(((FortuneResumeViewHolder) holder).userImage);
            ((FortuneResumeViewHolder) holder).userName.setText(title);
            ((FortuneResumeViewHolder) holder).fortuneText.setText(text);
            ((FortuneResumeViewHolder) holder).statusTitle.setText(status);
            ((FortuneResumeViewHolder) holder).dateText.setText(formatDate(fortunes.get(position).getText()));
            ((FortuneResumeViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Rows already bound pick up the new one on their next tap.
     */
    public void setOnItemClickListener(OnFortuneClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }
}
