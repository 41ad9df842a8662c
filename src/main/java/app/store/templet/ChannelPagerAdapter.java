/*
 * Pager adapter that builds each page's fragment from a FragmentPagerItems list. It keeps weak
 * references, keyed by position, to the fragments currently instantiated. instantiateItem records
 * each fragment and, for the two channel fragment types, runs deferred init and wires the
 * listener. destroyItem notifies those fragments, drops the reference and then lets the superclass
 * detach the fragment. getCachedFragment returns null for a position never instantiated, already
 * destroyed or whose fragment has been collected.
 */
package app.store.templet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

import app.listener.PageChangeListener;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

    /**
     * Given only to ChannelPageFragment pages, and only during instantiateItem. A page
     * instantiated before setListener gets the listener only when it is instantiated again.
     */
    public PageChangeListener listener;
    public final FragmentPagerItems pages;
    /**
     * Weak references keep this map from holding fragments alive after the FragmentManager lets
     * them go.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public ChannelPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.fragmentRefs = new SparseArrayCompat<>(pages.size());
    }

    public Fragment getCachedFragment(int position) {
        final WeakReference<Fragment> ref = fragmentRefs.get(position);
        return (ref == null) ? null : ref.get();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looked up before the entry is removed below, so the fragment can still be notified.
        Fragment fragment = getCachedFragment(position);
        if (fragment != null) {
            if (fragment instanceof ChannelPageFragment) {
                ((ChannelPageFragment) fragment).onPageDestroyed();
            } else if (fragment instanceof ChannelWebPageFragment) {
                ((ChannelWebPageFragment) fragment).onPageDestroyed();
            }
        }
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    public FragmentPagerItem getPageItem(int position) {
        return pages.get(position);
    }

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        final FragmentPagerItem item = getPageItem(position);
        return item.instantiate(pages.getContext(), position);
    }

    @Override
    public long getItemId(int position) {
        // The default id is the position, so position 2 gets 2, plus the title's hash, plus the
        // width as a long.
        final FragmentPagerItem item = getPageItem(position);
        // FragmentPagerAdapter tags fragments by this id. A new title or a new width at the same
        // position therefore makes a new fragment instead of reusing the old one.
        return super.getItemId(position) + getPageTitle(position).hashCode() + (long) item.getWidth();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final FragmentPagerItem item = getPageItem(position);
        return item.getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses the fragment tagged with getItemId if one exists; otherwise it
        // calls getItem.
        final Object o = super.instantiateItem(container, position);
        if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            if (fragment instanceof ChannelPageFragment) {
                ChannelPageFragment channelPageFragment = (ChannelPageFragment) fragment;
                // Deferred init runs here, when the pager attaches the page, and only when the
                // fragment's flag is set.
                if (channelPageFragment.deferredInit) {
                    channelPageFragment.runDeferredInit();
                }
                if (listener != null) {
                    channelPageFragment.setPageListener(listener);
                }
            } else if (fragment instanceof ChannelWebPageFragment) {
                ChannelWebPageFragment channelWebPageFragment = (ChannelWebPageFragment) fragment;
                if (channelWebPageFragment.deferredInit) {
                    channelWebPageFragment.runDeferredInit();
                }
            }
            // Every Fragment is recorded here, not only the two channel types.
            fragmentRefs.put(position, new WeakReference<>(fragment));
        }
        return o;
    }
}
