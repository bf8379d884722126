/*
 * Binds a list of AboutData items to rows inflated from layout_about_datas, each with a title, an
 * arrow and a divider. onCreateViewHolder has ViewHolder find its three views by id.
 * onBindViewHolder takes the title from a non-empty translation or from the item's name and strips
 * line breaks. It then styles the row from the AboutStyleConfig, read again through
 * config.getConfig() at each step. Clicking the title builds a MenuItem from the item and hands
 * it, with the activity and context, to NavigationUtils.
 */
package com.qualaro.robin.kotlin.ui.about.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import common.navigation.model.MenuItem;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.robin.kotlin.models.about.config.AboutConfigHolder;
import com.qualaro.robin.kotlin.models.about.config.AboutData;
import com.qualaro.robin.kotlin.models.about.config.AboutStyleConfig;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;
import com.qualaro.robin.kotlin.utils.SizeUtils;
import com.qualaro.utils.NavigationUtils;
import com.qualaro.utils.TranslationUtils;
import com.qualaro.utils.ViewUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * this is a class that is used as the adapter for about page.
 */
public final class AboutDataAdapter extends RecyclerView.Adapter<AboutDataAdapter.ViewHolder> {
    /**
     * results may be null. The item lookup tolerates that, but getItemCount and the last-row check
     * throw on it.
     */
    public AboutDataAdapter(Context context, List<AboutData> results, FragmentActivity activity, AboutConfigHolder config) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(config, "config");
        this.context = context;
        this.items = results;
        this.activity = activity;
        this.config = config;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_about_datas, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // The mask 14 is 2 | 4 | 8. It makes the defaulting constructor find the title, arrow and
        // divider views by id instead of using the null arguments.
        return new ViewHolder(view, null, null, null, 14, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CharSequence titleText;
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        AboutData clickedData = null;
        List<AboutData> list = this.items;
        if (list != null) {
            clickedData = list.get(position);
        }
        // The item's name is the fallback title. A translate_key with a non-empty translation
        // replaces it, and an empty translation keeps the name.
        CharSequence title = ViewUtils.toDisplayText(clickedData != null ? clickedData.getName() : null);
        boolean hasText = false;
        if (clickedData == null || clickedData.getTranslate_key() == null) {
            titleText = null;
        } else {
            CharSequence translatedText = TranslationUtils.translate(clickedData.getTranslate_key());
            Intrinsics.checkExpressionValueIsNotNull(translatedText, "translatedText");
            titleText = translatedText;
            if (titleText.length() > 0)
                hasText = true;

            if (hasText)
                title = translatedText;
        }
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        String lineBreak = "\n";
        Regex lineBreakRegex = new Regex(lineBreak);
        String replacement = "";

        // Every newline is removed without inserting a space, so a name with a newline between
        // "About" and "Us" shows as "AboutUs".
        final String realValue = lineBreakRegex.replace(title, replacement);
        viewHolder.getTitleView().setText(realValue);
        AboutStyleConfig fontConfig = this.config.getConfig();
        Integer fontSize = fontConfig != null ? fontConfig.getFontSize() : null;
        // fontSize is required, and a missing config or fontSize throws during binding. The size is
        // in sp.
        if (fontSize == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        viewHolder.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.intValue());
        AboutStyleConfig aboutStyleConfig = this.config.getConfig();
        if (aboutStyleConfig == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A null showArrow leaves the arrow's visibility untouched, so a recycled holder keeps
        // whatever an earlier bind set.
        if (aboutStyleConfig.getShowArrow() != null) {
            AboutStyleConfig aboutStyleConfig1 = this.config.getConfig();
            if (aboutStyleConfig1 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (aboutStyleConfig1.getShowArrow()== true) {
                viewHolder.getArrowImage().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getArrowImage().setVisibility(View.GONE);
            }
        }

        aboutStyleConfig = this.config.getConfig();
        if (aboutStyleConfig == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A null showDivider shows the divider, as the layout does, since the last-row rule below
        // may have hidden it on a recycled holder.
        if (aboutStyleConfig.getShowDivider() != null) {
            aboutStyleConfig = this.config.getConfig();
            if (aboutStyleConfig == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (aboutStyleConfig.getShowDivider()==true) {
                viewHolder.getDividerLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getDividerLayout().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getDividerLayout().setVisibility(View.VISIBLE);
        }
        // The click handler captures this row's item. A null item gives a MenuItem whose name,
        // value and type are all null.
        final AboutData clickedItem = clickedData;
        viewHolder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MenuItem menuItem = new MenuItem();
                menuItem.setName(clickedItem != null ? clickedItem.getName() : null);
                menuItem.setValue(clickedItem != null ? clickedItem.getValue() : null);
                menuItem.setType(clickedItem != null ? clickedItem.getType() : null);
                NavigationUtils.navigate(activity, AboutDataAdapter.this.getContext(), menuItem, "");
            }
        });

        aboutStyleConfig = this.config.getConfig();
        if (aboutStyleConfig == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The configured padding is converted to pixels through SizeUtils.pixelScale and applied
        // equally to all four sides.
        Number textPadding = aboutStyleConfig.getTextPadding();
        if (textPadding != null) {
            int padding = textPadding.intValue();
            viewHolder.getTitleView().requestLayout();
            SizeUtils.PixelScale pixelScale = SizeUtils.pixelScale;
            AboutStyleConfig aboutStyleConfig2 = this.config.getConfig();
            if (aboutStyleConfig2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            padding = pixelScale.toPixels(aboutStyleConfig2.getTextPadding());
            viewHolder.getTitleView().setPadding(padding, padding, padding, padding);
        }
        List<AboutData> list1 = this.items;
        if (list1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // This runs after the showDivider rule, so the final row's divider stays hidden whatever
        // the config says. With 5 items, the row at position 4 loses its divider.
        if (list1.size() - 1 == position) {
            viewHolder.getDividerLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here instead of reporting zero rows.
        List<AboutData> list = this.items;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return list.size();
    }
    /**
     * Passed to NavigationUtils on each title click.
     */
    private FragmentActivity activity;
    /**
     * The bind reads its config through getConfig() at each step. A change to the holder's config
     * therefore reaches rows bound afterwards.
     */
    private AboutConfigHolder config;
    public final Context getContext() {
        return this.context;
    }
    private Context context;
    private List<AboutData> items;

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view must be non-null, so a layout that lacks one of the ids fails here with a
         * null-parameter exception.
         */
        public ViewHolder(View itemView, CustomTextView tvTitle, AppCompatImageView arrowImage, LinearLayout dividerLayout) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(tvTitle, "tvTitle");
            Intrinsics.checkParameterIsNotNull(arrowImage, "arrowImage");
            Intrinsics.checkParameterIsNotNull(dividerLayout, "dividerLayout");
            this.titleView = tvTitle;
            this.arrowImage = arrowImage;
            this.dividerLayout = dividerLayout;
        }

        /**
         * Each set bit in i replaces the matching argument with a lookup in view: 2 for the title,
         * 4 for the arrow and 8 for the divider. An unset bit keeps the value passed in.
         */
        public ViewHolder(View view, CustomTextView  tvTitle, AppCompatImageView arrowImage, LinearLayout  dividerLayout, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this(view,

                    (i & 2) != 0 ? (CustomTextView) view.findViewById(R.id.tvDataTitle) : tvTitle,
                    (i & 4) != 0 ? (AppCompatImageView) view.findViewById(R.id.arrow_img) : arrowImage,
                    (i & 8) != 0 ? (LinearLayout) view.findViewById(R.id.divider_layout) : dividerLayout);
        }

        /**
         * Used on every bind for the text, the size in sp, the padding and the click listener.
         */
        public final CustomTextView getTitleView() {
            return this.titleView;
        }

        public final AppCompatImageView getArrowImage() {
            return this.arrowImage;
        }

        public final LinearLayout getDividerLayout() {
            return this.dividerLayout;
        }

        private CustomTextView titleView;
        private AppCompatImageView arrowImage;
        private LinearLayout dividerLayout;

    }
}
