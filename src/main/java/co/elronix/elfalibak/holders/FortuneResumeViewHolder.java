/*
 * Holds the views of one analysis row in the resume layout, with the same fields as
 * FortuneCompleteViewHolder, and sets a font on each text field when the holder is constructed.
 */
package co.elronix.elfalibak.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.util.AppHelper;

import com.joooonho.SelectableRoundedImageView;

public class FortuneResumeViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout content;
    public SelectableRoundedImageView userImage;
    public TextView userName;
    public TextView fortuneText;
    public TextView statusTitle;
    public TextView dateText;

    public FortuneResumeViewHolder(View v) {
        super(v);

        // Font indexes match FortuneCompleteViewHolder field by field, so both row types look
        // alike; change them together.
        final AppHelper fontManager = AppHelper.getInstance();

        // These ids are worded differently from the completed holder's (for example, user_name
        // versus text_username), so each holder needs its own layout. Passing the wrong layout
        // leaves the fields null and makes setTypeface throw.
        content = (RelativeLayout) v.findViewById(R.id.item_fortune_analysis_resume_content);
        userImage = (SelectableRoundedImageView) v.findViewById(R.id.item_fortune_analysis_resume_user_image);
        userName = (TextView) v.findViewById(R.id.item_fortune_analysis_resume_user_name);
        fortuneText = (TextView) v.findViewById(R.id.item_fortune_analysis_resume_fortune_content);
        statusTitle = (TextView) v.findViewById(R.id.item_fortune_analysis_resume_status_title);
        dateText = (TextView) v.findViewById(R.id.item_fortune_analysis_resume_fortune_date);

        dateText.setTypeface(fontManager.getFont(v.getContext(), 5));
        userName.setTypeface(fontManager.getFont(v.getContext(), 3));
        statusTitle.setTypeface(fontManager.getFont(v.getContext(), 6));
        fortuneText.setTypeface(fontManager.getFont(v.getContext(), 5));
    }
}
