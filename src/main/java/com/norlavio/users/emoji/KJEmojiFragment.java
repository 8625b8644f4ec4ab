/*
 * Inflates the keyboard layout and fills its ViewPager with grids built by EmojiPagerAdapter. Grid
 * taps are routed back into onEmojiClick or onDeleteButtonClick, which edit the shared mEtInput.
 * The only other state is the panel's visibility: the flag button toggles it, and a tap on the
 * input or a call to clean closes it. Both the views and the listener search need the fragment to
 * be attached.
 */
package com.norlavio.users.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.users.R;

import java.util.List;

/**
 * 表情输入框
 * <p>
 * An input line with an emoji button and a send button, and an emoji panel that the emoji button
 * opens and closes (the soft keyboard goes away while it is open). Each panel page holds
 * {@link KJEmojiConfig#COUNT_IN_PAGE} emoji and a delete key in {@link KJEmojiConfig#COLUMNS}
 * columns.
 * <p>
 * The send button hands the typed text to an {@link OnSendClickListener}, and the emoji button
 * tells it too. The host adds this fragment to the activity's fragment manager without giving it
 * a listener, so the listener is looked up on each tap: the first other fragment of the activity
 * (or of their child managers) implementing OnSendClickListener, else the activity itself.
 * clean() empties the input after a message went out.
 */
public class KJEmojiFragment extends Fragment implements OnEmojiClickListener {

    /**
     * Null until onCreateView runs. clean checks for this; onEmojiClick and onDeleteButtonClick
     * expect the view to exist.
     */
    private EditText mEtInput;
    /**
     * The same object as the ViewPager, used only to show or hide the panel.
     */
    private View mEmojiPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kj_emoji_keyboard, container, false);
        mEtInput = (EditText) view.findViewById(R.id.kj_emoji_edit);
        mEmojiPanel = view.findViewById(R.id.kj_emoji_pager);
        // The layout must declare kj_emoji_pager as a ViewPager, or this cast throws.
        ViewPager pager = (ViewPager) mEmojiPanel;
        // The emoji list is rebuilt every time the view is created.
        pager.setAdapter(new EmojiPagerAdapter(Emojicon.all()));

        view.findViewById(R.id.kj_emoji_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is resolved at tap time, so one attached later still receives the
                // tap. With no listener the tap does nothing.
                OnSendClickListener listener = findListener();
                if (listener != null) {
                    // Hands over the Editable itself, not a String. The text is not cleared here;
                    // the host calls clean once the message is sent.
                    listener.onClickSendButton(mEtInput.getText());
                }
            }
        });
        view.findViewById(R.id.kj_emoji_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the panel opens, the soft keyboard is hidden so the two do not stack.
                if (mEmojiPanel.getVisibility() == View.VISIBLE) {
                    mEmojiPanel.setVisibility(View.GONE);
                } else {
                    hideSoftInput();
                    mEmojiPanel.setVisibility(View.VISIBLE);
                }
                // The listener is told on both opening and closing.
                OnSendClickListener listener = findListener();
                if (listener != null) {
                    listener.onClickFlagButton();
                }
            }
        });
        mEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the input always closes the panel, whatever its current state.
                mEmojiPanel.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /** Empties the input and closes the emoji panel. */
    public void clean() {
        // Guards against a call made before the view exists; mEmojiPanel is set at the same time
        // as mEtInput.
        if (mEtInput != null) {
            mEtInput.setText(null);
            mEmojiPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiClick(Emojicon emoji) {
        // getSelectionStart and getSelectionEnd return -1 without a selection, so the value is
        // clamped and the emoji goes at the start.
        int start = Math.max(mEtInput.getSelectionStart(), 0);
        int end = Math.max(mEtInput.getSelectionEnd(), 0);
        // The start can exceed the end after a backward drag. With 5 and 2, characters 2 to 5 are
        // replaced by the emoji.
        mEtInput.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getValue());
    }

    @Override
    public void onDeleteButtonClick(View view) {
        // The key event removes a whole emoji (a surrogate pair) at once.
        mEtInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // The up event follows the down event so that the key makes a complete press.
        mEtInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private void hideSoftInput() {
        // getActivity is non-null here, because this is only reached from a click on the attached
        // view.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the input's window token, so the keyboard for that window is closed.
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
    }

    private OnSendClickListener findListener() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // Fragments are searched first, in the order the manager returns them.
        OnSendClickListener listener = findIn(activity.getSupportFragmentManager().getFragments());
        // The activity is used only when no fragment matches.
        if (listener == null && activity instanceof OnSendClickListener) {
            listener = (OnSendClickListener) activity;
        }
        return listener;
    }

    private OnSendClickListener findIn(List<Fragment> fragments) {
        // A null list counts as no listener.
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            // Skips this fragment, empty slots and fragments that are not added.
            if (fragment == null || fragment == this || !fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof OnSendClickListener) {
                return (OnSendClickListener) fragment;
            }
            // The search is depth first: a fragment's children are searched before its later
            // siblings.
            OnSendClickListener inChild = findIn(fragment.getChildFragmentManager().getFragments());
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    /** Pages of COUNT_IN_PAGE emoji, each followed by the delete key. */
    private class EmojiPagerAdapter extends PagerAdapter {
        private final List<Emojicon> emojis;

        EmojiPagerAdapter(List<Emojicon> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            // Ceiling division: with 20 per page, 80 emoji give (80+19)/20 = 4 pages and 81 give
            // 5.
            return (emojis.size() + KJEmojiConfig.COUNT_IN_PAGE - 1) / KJEmojiConfig.COUNT_IN_PAGE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The last page can be short. With 81 emoji at 20 per page, page 4 runs from 80 to 81
            // and holds one emoji.
            int from = position * KJEmojiConfig.COUNT_IN_PAGE;
            int to = Math.min(from + KJEmojiConfig.COUNT_IN_PAGE, emojis.size());
            // subList is a view backed by emojis, so that list must keep its size while pages
            // exist.
            final List<Emojicon> page = emojis.subList(from, to);
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(KJEmojiConfig.COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new EmojiGridAdapter(page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The cell at index page.size() is the delete key, placed right after the
                    // page's last emoji. On a short page it is therefore not in the last column.
                    if (index == page.size()) {
                        onDeleteButtonClick(view);
                    } else {
                        onEmojiClick(page.get(index));
                    }
                }
            });
            container.addView(grid);
            // The grid itself is the page key checked by isViewFromObject.
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private final List<Emojicon> page;

        EmojiGridAdapter(List<Emojicon> page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // The extra cell is the delete key.
            return page.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < page.size() ? page.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled views of the same kind; getView still checks
            // convertView with instanceof.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is an emoji cell and type 1 is the delete key.
            return position < page.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 8dp in pixels, computed from the parent's display density.
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            if (position == page.size()) {
                ImageView delete = convertView instanceof ImageView ? (ImageView) convertView
                        : new ImageView(parent.getContext());
                delete.setImageResource(KJEmojiConfig.DELETE_EMOJI_ID);
                delete.setPadding(pad, pad, pad, pad);
                return delete;
            }
            TextView cell = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            // The size is in sp, so it follows the user's font scale.
            cell.setTextSize(22);
            // Half the padding at top and bottom keeps the rows of the grid close together.
            cell.setPadding(0, pad / 2, 0, pad / 2);
            cell.setText(page.get(position).getValue());
            return cell;
        }
    }
}
