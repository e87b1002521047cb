/*
 * Replacement for the file picker library, which no registry serves: a RecyclerView adapter that
 * keeps the selected files under the single-choice, single-click and maximum rules.
 */
package com.jaiselrahman.filepicker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public abstract class MultiSelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnSelectionListener<VH> {
        void onSelected(VH viewHolder, int count);

        void onUnSelected(VH viewHolder, int count);

        void onMaxReached();

        void onSelectionBegin();

        void onSelectionEnd();

        void onSelectAll();

        void onUnSelectAll();
    }

    private final ArrayList<MediaFile> selectedItems = new ArrayList<>();
    private OnSelectionListener<VH> listener;
    private boolean selectionEnabled, singleClickSelection, singleChoiceMode;
    private int maxSelection = -1;

    public void enableSelection(boolean enabled) {
        selectionEnabled = enabled;
    }

    public void enableSingleClickSelection(boolean enabled) {
        singleClickSelection = enabled;
    }

    public void setOnSelectionListener(OnSelectionListener<VH> listener) {
        this.listener = listener;
    }

    public void setSingleChoiceMode(boolean singleChoiceMode) {
        this.singleChoiceMode = singleChoiceMode;
    }

    /** A value of 0 or less sets no maximum. */
    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setSelectedItems(ArrayList<MediaFile> items) {
        selectedItems.clear();
        if (items != null) selectedItems.addAll(items);
    }

    public ArrayList<MediaFile> getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelected(MediaFile file) {
        return indexOf(file) >= 0;
    }

    private int indexOf(MediaFile file) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getPath().equals(file.getPath())) return i;
        }
        return -1;
    }

    /**
     * A tap (or, with longClick, a long press) on file's cell selects or unselects it. Without
     * single-click selection a tap only works once a long press has begun the selection; in
     * single-choice mode a new file replaces the selected one.
     */
    protected void toggleSelection(VH holder, MediaFile file, boolean longClick) {
        if (!selectionEnabled || (!longClick && !singleClickSelection && selectedItems.isEmpty())) return;
        int index = indexOf(file);
        if (index >= 0) {
            selectedItems.remove(index);
            if (listener != null) listener.onUnSelected(holder, selectedItems.size());
            if (listener != null && selectedItems.isEmpty()) listener.onSelectionEnd();
        } else {
            if (singleChoiceMode) {
                selectedItems.clear();
            } else if (maxSelection > 0 && selectedItems.size() >= maxSelection) {
                if (listener != null) listener.onMaxReached();
                return;
            }
            if (listener != null && selectedItems.isEmpty()) listener.onSelectionBegin();
            selectedItems.add(file);
            if (listener != null) listener.onSelected(holder, selectedItems.size());
        }
        notifyDataSetChanged();
    }
}
