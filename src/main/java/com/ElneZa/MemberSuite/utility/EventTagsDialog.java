/*
 * Builds and shows a dialog of clickable tag chips laid out in a wrapping flexbox, either from a
 * comma-separated string or from a list of feed groups with one entry highlighted. Both variants
 * inflate the same dialog and chip layouts. Each chip stores its value in its view tag, and a
 * click hands the dialog and that value to the caller's listener. The dialog is not dismissed
 * here.
 */
package com.ElneZa.MemberSuite.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.FeedGroupInfo;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class EventTagsDialog
{
    /**
     * One chip per comma-separated piece, with the piece as both label and click value; an empty
     * tags value shows just the title, or nothing.
     */
    public void showTags(final Context context, final String contextTitle, String tags, final AlertTagClickListener alertTagClickListener)
    {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tags_event);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Set after setContentView so the dialog spans the screen width and grows to fit its
        // chips.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txt_alert_title = dialog.findViewById(R.id.txt_alert_title);

        // The title view is hidden rather than left blank when CommonFunctions.HasValue rejects
        // contextTitle.
        if (CommonFunctions.HasValue(contextTitle))
            txt_alert_title.setText(contextTitle);
        else
            txt_alert_title.setVisibility(View.GONE);

        FlexboxLayout tag_view_box = dialog.findViewById(R.id.tagViewBox);
        tag_view_box.setFlexWrap(FlexWrap.WRAP);
        // Starts the box empty so only chips added below appear.
        tag_view_box.removeAllViews();
        if (CommonFunctions.HasValue(tags))
        {
            // Pieces are not trimmed: "a, b" yields "a" and " b". Trailing empty pieces are
            // dropped by split, but "a,,b" still yields an empty middle chip.
            String[] tagArray = tags.split(",");
            if (tagArray != null && tagArray.length > 0)
            {
                for (String tag : tagArray)
                {
                    View tagView = LayoutInflater.from(context).inflate(R.layout.tag_view_item, null, false);
                    // The click value is read back from the clicked view's tag (set just below),
                    // so each chip reports its own text even though one listener shape serves all
                    // of them.
                    tagView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String item_selected = v.getTag().toString();
                            alertTagClickListener.onTagClick(dialog, item_selected);
                        }
                    });
                    tagView.setTag(tag);
                    TextView txtTag = tagView.findViewById(R.id.txtTag);
                    txtTag.setText(tag);
                    tag_view_box.addView(tagView);
                }
            }
        }

        dialog.show();
    }

    /**
     * Chips are labelled with each group's title but report its page id on click. The chip
     * matching selectedPageId gets a tinted background, a black stroke and dynamicColor text, and
     * all others get black text with the btn_option_2 stroke. A null or empty list shows only the
     * title.
     */
    public void showTags(final Context context, int dynamicColor, final String contextTitle, String selectedPageId, List<FeedGroupInfo> feedGroupInfos, final AlertTagClickListener alertTagClickListener)
    {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tags_event);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txt_alert_title = dialog.findViewById(R.id.txt_alert_title);

        if (CommonFunctions.HasValue(contextTitle))
            txt_alert_title.setText(contextTitle);
        else
            txt_alert_title.setVisibility(View.GONE);

        FlexboxLayout tag_view_box = dialog.findViewById(R.id.tagViewBox);
        tag_view_box.setFlexWrap(FlexWrap.WRAP);
        tag_view_box.removeAllViews();
        if (feedGroupInfos != null && feedGroupInfos.size() > 0)
        {
            for (FeedGroupInfo tag : feedGroupInfos)
            {
                View tagView = LayoutInflater.from(context).inflate(R.layout.tag_view_item, null, false);
                // Here the listener and tag go on the inner card view, not the inflated root, so
                // the card view is the v seen in onClick.
                MaterialCardView card_view = tagView.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String item_selected = v.getTag().toString();
                        alertTagClickListener.onTagClick(dialog, item_selected);
                    }
                });

                card_view.setTag(tag.getPAGE_ID());
                TextView txtTag = tagView.findViewById(R.id.txtTag);
                txtTag.setText(tag.getTITLE());

                // An entry with no page id counts as selected when selectedPageId is also empty,
                // so with nothing selected only id-less entries are highlighted.
                if (!CommonFunctions.HasValue(tag.getPAGE_ID()) && !CommonFunctions.HasValue(selectedPageId))
                {
                    // Background is dynamicColor passed through getColorWithAlpha with 0.2f, a
                    // faint tint behind text drawn in the full colour.
                    card_view.setCardBackgroundColor(ColorStateList.valueOf(CommonFunctions.getColorWithAlpha(dynamicColor, 0.2f)));
                    card_view.setStrokeColor(context.getResources().getColor(R.color.black));
                    txtTag.setTextColor(dynamicColor);
                }
                else if (CommonFunctions.HasValue(tag.getPAGE_ID()) && CommonFunctions.HasValue(selectedPageId))
                {
                    // Case-insensitive, so page id "ab12" matches a selectedPageId of "AB12".
                    if (tag.getPAGE_ID().equalsIgnoreCase(selectedPageId))
                    {
                        card_view.setCardBackgroundColor(ColorStateList.valueOf(CommonFunctions.getColorWithAlpha(dynamicColor, 0.2f)));
                        card_view.setStrokeColor(context.getResources().getColor(R.color.black));
                        txtTag.setTextColor(dynamicColor);
                    }
                    else
                    {
                        txtTag.setTextColor(context.getResources().getColor(R.color.black));
                        card_view.setStrokeColor(context.getResources().getColor(R.color.btn_option_2));
                    }
                }
                else
                {
                    // Exactly one of the two ids is empty here, so the entry cannot match and gets
                    // the unselected style.
                    txtTag.setTextColor(context.getResources().getColor(R.color.black));
                    card_view.setStrokeColor(context.getResources().getColor(R.color.btn_option_2));
                }

                tag_view_box.addView(tagView);
            }
        }

        dialog.show();
    }

    /**
     * Receives the dialog so the caller can dismiss it, plus the chip's value: the tag text in the
     * first variant, the page id in the second.
     */
    public interface AlertTagClickListener
    {
        void onTagClick(Dialog dialog, String item_selected);
    }
}
