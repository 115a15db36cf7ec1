/*
 * Base for list options: each subclass creates and binds its own view holder type, and the
 * selected flag set by OptionAdapter decides how the option is drawn.
 */
package options;

import android.view.ViewGroup;

/**
 * 选项实体的抽象类，需要实现两个抽象方法
 */
public abstract class OptionItem<T extends OptionAdapter.OptionViewHolder> {

    /**
     * 当前项目是否被选定
     */
    protected boolean selected;

    /**
     * 生成ViewHolder实体，对应着{@link OptionAdapter#onCreateViewHolder}<br \>
     * 注解:用于为{@link OptionAdapter}生成其内部静态类 {@link OptionAdapter.OptionViewHolder}实例
     */
    public abstract T createViewHolder(ViewGroup parent);

    /**
     * 绑定ViewHolder实例与数加元素，对应着{@link OptionAdapter#onBindViewHolder}<br \>
     * 注解:为{@link OptionAdapter.OptionViewHolder}中的各个数据成员赋值
     */
    public abstract void bindViewHolder(T holder);

    /**
     * 当前元素对应的View是否可以被选定
     */
    public boolean isSelectable() {
        // Overriding this to return false makes OptionAdapter.selectItem ignore taps on the item.
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置是否为被选定项
     */
    public OptionItem setSelected(boolean selected) {
        // Returns this for chaining.
        this.selected = selected;
        return this;
    }


}
