/*
 * Defines a selectable list option that shows an icon and a title, whose colors switch between a
 * normal pair and a selected pair. OptionAdapter calls createViewHolder for the first item of each
 * option class and bindViewHolder for every row. The inherited selected flag chooses which color
 * pair is applied. Colors are set through chainable setters and stay 0 until one is called.
 */
package options;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevik.info.photomusicplayersec.R;

public class DrawableOptionItem extends OptionItem<DrawableOptionItem.DrawableOptionViewHolder> {

    private Drawable icon;
    private String title;
    private int normalIconTint;
    private int selectedIconTint;
    private int selectedTextColor;
    private int normalTextColor;

    public DrawableOptionItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * 把标题、图标以及按选定状态决定的颜色绑定到ViewHolder
     */
    @Override
    public void bindViewHolder(DrawableOptionViewHolder holder) {
        holder.titleView.setText(title);
        holder.iconView.setImageDrawable(icon);

        // selected is changed by OptionAdapter.selectItem, which then rebinds the row so the new
        // colors appear.
        holder.titleView.setTextColor(selected ? selectedTextColor : normalTextColor);
        // Every bind sets the filter, so a recycled view never keeps the previous row's tint.
        holder.iconView.setColorFilter(selected ? selectedIconTint : normalIconTint);
    }

    /**
     * 用item_option布局创建ViewHolder
     */
    @Override
    public DrawableOptionViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.item_option, parent, false);

        return new DrawableOptionViewHolder(view);
    }

    /**
     * 设置未选定时的图标着色
     */
    public DrawableOptionItem setNormalIconTint(int normalIconTint) {
        this.normalIconTint = normalIconTint;
        return this;
    }

    public DrawableOptionItem setSelectedIconTint(int selectedIconTint) {
        this.selectedIconTint = selectedIconTint;
        return this;
    }

    public DrawableOptionItem setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public DrawableOptionItem setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    /**
     * Finds the icon and title views once, when the holder is created, so each bind skips repeated
     * findViewById calls.
     */
    static class DrawableOptionViewHolder extends OptionAdapter.OptionViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public DrawableOptionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
