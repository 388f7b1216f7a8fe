// Stand-in for Minecraft 1.20.6 (not the game's code): a scrolling list whose entries stand in rows of
// itemHeight from the list's top; a click goes to the entry under the mouse.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Unlike the game's list, this stub keeps no selected entry and no header, so nothing here
 * selects, highlights or offsets rows.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
        setScrollAmount(scrollAmount);
    }

    protected int addEntry(E entry) {
        entry.list = this;
        children.add(entry);
        return children.size() - 1;
    }

    protected int getItemCount() {
        return children.size();
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Mth.clamp(amount, 0.0, getMaxScroll());
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight - (height - 4));
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    public int getRowRight() {
        return getRowLeft() + getRowWidth();
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    @Nullable
    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseY - getY()) + (int) scrollAmount - 4;
        int index = offset / itemHeight;
        boolean inRow = mouseX >= getRowLeft() && mouseX < getRowRight() && offset >= 0;
        return inRow && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < getY() || top > getY() + height) continue;
            E entry = children.get(i);
            entry.render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY, entry == hovered, partialTick);
        }
        if (getMaxScroll() > 0) {
            int barX = getScrollbarPosition();
            int thumb = Math.max(32, height * height / (children.size() * itemHeight));
            int thumbY = getY() + (int) scrollAmount * (height - thumb) / getMaxScroll();
            graphics.fill(barX, getY(), barX + 6, getY() + height, 0xFF000000);
            graphics.fill(barX, thumbY, barX + 6, thumbY + thumb, 0xFF808080);
        }
    }

    /**
     * Empty here, whereas the game's list narrates the hovered or selected entry.
     */
    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        /** True when this is the row that its list finds under the mouse. */
        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
        }

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);
    }
}
