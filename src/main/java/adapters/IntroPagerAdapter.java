/*
 * Gives the intro pager one fragment per slide. getItem builds a Page that carries only its slide
 * index in its arguments, and Page looks that index up in TITLES and TEXTS when it builds its
 * view. getCount follows TITLES, so the two arrays are paired by index.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telvadex.djceksoundbrewogaudio.R;

/**
 * The intro slides shown by IntrolActivity: a title and a line of text each.
 */
public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * TEXTS must have at least as many entries as TITLES, because getCount uses only TITLES.length
     * and Page reads both arrays at the same index.
     */
    static final int[] TITLES = {R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3};
    static final int[] TEXTS = {R.string.intro_text_1, R.string.intro_text_2, R.string.intro_text_3};

    public IntroPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The index goes into the arguments rather than a constructor, because a recreated
        // fragment gets its arguments back but not constructor values.
        args.putInt("position", position);
        Fragment page = new Page();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * The class is public and static with an implicit no-argument constructor, which the fragment
     * manager needs to recreate it.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.intro_slide, container, false);
            // requireArguments throws if the arguments are missing, so every Page must come from
            // getItem.
            int position = requireArguments().getInt("position");
            ((TextView) view.findViewById(R.id.introTitle)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.introText)).setText(TEXTS[position]);
            return view;
        }
    }
}
