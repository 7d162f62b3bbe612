/*
 * Keeps one shared controller that decides which fragment is visible inside one activity's
 * containers, with every fragment identified by a string tag. Fragments that implement
 * RootFragmentInterface become roots: their tags collect in rootTags, and rootTopTag marks the
 * visible root. Every other fragment is pushed onto backStacks and shown above the current root.
 * Showing a root pops and removes the whole stack. init must run before showFragment, back or any
 * lookup, because they all use fm. The top tag is the back-stack top, or the root top when the
 * stack is empty, and it decides which fragment receives forwarded pause and resume calls.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.zenrevik.base.log.LogMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class KwFragmentController {

    static final String TAG = KwFragmentController.class.getSimpleName();

    private static KwFragmentController _INSTANCE;

    /**
     * Uses double-checked locking. _isInteralCall is true only while this method calls the
     * constructor, so the private constructor throws when it is reached any other way, for example
     * through reflection.
     */
    public static KwFragmentController getInstance() {
        if (_INSTANCE == null) {
            synchronized (KwFragmentController.class) {
                if (_INSTANCE == null) {
                    _isInteralCall = true;
                    _INSTANCE = new KwFragmentController();
                    _isInteralCall = false;
                }
            }
        }
        return _INSTANCE;
    }

    private static boolean _isInteralCall;

    /**
     * Registered on the manager in init. On each change the top fragment gets onFragmentResume
     * both before and after the loop that pauses every other BaseKuwoFragment, so it receives that
     * call twice.
     */
    private OnBackStackChangedListener _onBackStackChangedListener = new OnBackStackChangedListener() {
        public void onBackStackChanged() {
            //当BackStack发变化时，将新的顶上的fragment执行onFragmentResume，其他fragment执行onFragmentPause;
            LogMgr.i(TAG, "_onBackStackChangedListener fm.getBackStackEntryCount()=" + fm.getBackStackEntryCount());
            BaseKuwoFragment curFg = getTopFragment();
            if (curFg != null) {
                curFg.onFragmentResume();
            }
            // The manager may return null or an empty list, and both cases skip the pause loop.
            List<Fragment> list = fm.getFragments();
            if (list != null && list.size() != 0) {
                for (Fragment f : list) {
                    if (f != null && f instanceof BaseKuwoFragment && f != curFg) {
                        ((BaseKuwoFragment) f).onFragmentPause();
                    }
                }
            }
            if (curFg != null) {
                curFg.onFragmentResume();
            }
        }
    };

    /**
     * Null until init and again after release; every method that dereferences it fails with a
     * NullPointerException in that state.
     */
    FragmentManager fm = null;
    /**
     * Both ids stay -1 until init. Full-screen fragments go into fullscreenContainerId and all
     * others go into containerId.
     */
    private int containerId = -1;
    private int fullscreenContainerId = -1;
    /**
     * Raw stack of tag strings for non-root fragments stacked above the current root; its top is
     * the one on screen.
     */
    private Stack backStacks = new Stack();
    /**
     * Tags are added here when a root is created and removed only by clearAllFragment.
     */
    private List rootTags = new ArrayList();
    /**
     * Null until the first root is shown; clearAllFragment leaves it unchanged.
     */
    private String rootTopTag = null;


    private KwFragmentController() {
        if (!_isInteralCall) {
            throw new IllegalAccessError("不允许直接调用这个方法,请调用getInstance获得实例对象");
        }
    }

    /**
     * Returns false only when the stack is empty. It pops the top tag and shows the new stack top,
     * or rootTopTag once the stack is empty. For example, with stack [A, B] under root R, B is
     * removed and A is shown; with [A], A is removed and R is shown. If the popped tag has no
     * fragment in the manager, the tag goes back on the stack and the method still returns true.
     */
    public boolean back() {
        if (backStacks.empty()) {
            return false;
        }
        String backTag = (String) backStacks.pop();

        String curTac = rootTopTag;

        if (backStacks.size() >= 1) {
            curTac = (String) backStacks.peek();
        }
        BaseKuwoFragment backFg = (BaseKuwoFragment) fm.findFragmentByTag(backTag);
        BaseKuwoFragment curFg = (BaseKuwoFragment) fm.findFragmentByTag(curTac);
        LogMgr.log(TAG, "back fragment:" + backTag);
        if (backFg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(backFg);
            ft.show(curFg);
            ft.commitAllowingStateLoss();
            return true;
        } else {
            //将这个Tag放回去
            backStacks.push(backTag);

        }
        LogMgr.log(TAG, "back fragment is null:" + backTag);
        return true;
    }


    /**
     * Empties both tag collections and removes every fragment the manager holds in a single
     * transaction.
     */
    public void clearAllFragment() {
        rootTags.clear();
        backStacks.clear();
        if (fm != null) {
            List<Fragment> list = fm.getFragments();
            if (list != null && list.size() != 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : list) {
                    if (f != null) ft.remove(f);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    public BaseKuwoFragment getBackstackTopFragment() {
        String topTag = getBackstackTopTag();
        if (topTag != null) {
            return (BaseKuwoFragment) fm.findFragmentByTag(topTag);
        }
        return null;
    }

    /**
     * Null when the stack is empty, which callers use to fall back to the root.
     */
    public String getBackstackTopTag() {
        if (backStacks.isEmpty()) {
            return null;
        }
        return (String) backStacks.peek();
    }

    public BaseKuwoFragment getRootTopFragment() {
        String topTag = getRootTopTag();
        if (topTag != null) {
            return (BaseKuwoFragment) fm.findFragmentByTag(topTag);
        }
        return null;
    }

    public String getRootTopTag() {
        return rootTopTag;
    }

    public BaseKuwoFragment getTopFragment() {
        String topTag = getTopTag();
        if (topTag != null) {
            return (BaseKuwoFragment) fm.findFragmentByTag(topTag);
        }
        return null;
    }

    /**
     * The back-stack top wins. A null or empty tag falls back to rootTopTag, which may itself be
     * null.
     */
    public String getTopTag() {
        String curTag = getBackstackTopTag();
        if (TextUtils.isEmpty(curTag)) {
            curTag = getRootTopTag();
        }
        return curTag;
    }

    /**
     * Must be called before any other instance method. Calling it again registers the listener on
     * the new activity's manager as well.
     */
    public void init(FragmentActivity activity, int containerId, int fullscreenContainerId) {
        this.fullscreenContainerId = fullscreenContainerId;
        this.containerId = containerId;
        fm = activity.getSupportFragmentManager();
        fm.addOnBackStackChangedListener(_onBackStackChangedListener);
    }

    /**
     * Forwards the activity's pause to the top fragment only; fragments below it get nothing.
     */
    public void onActivityPuase() {
        BaseKuwoFragment curFg = getTopFragment();
        if (curFg != null) {
            curFg.onFragmentPause();
        }
    }

    public void onActivityResumse() {
        BaseKuwoFragment curFg = getTopFragment();
        if (curFg != null) {
            curFg.onFragmentResume();
        }
    }

    /**
     * Drops only the reference. Until init runs again, methods that use fm will fail.
     */
    public void release() {
        if (fm != null) {
            fm = null;
        }
    }

    /**
     * Takes one of three paths. A new tag is instantiated and added. A tag already on the back
     * stack has everything above it removed and is then shown. A root tag clears the back stack
     * and becomes the visible root. Returns the fragment for the tag, or null if instantiation
     * failed or the manager has no fragment with that tag.
     */
    public BaseKuwoFragment showFragment(String tag, Class baseFgClass, Bundle args) {
        FragmentTransaction ft = fm.beginTransaction();
        String topTag = null;
        // topTag comes only from the back stack, so isCurFg is true only for the current stack top
        // and never for a root.
        if (!backStacks.isEmpty()) {
            topTag = getBackstackTopTag();
        }
        boolean isRootFg = rootTags.contains(tag);
        boolean isBackFg = backStacks.contains(tag);
        boolean isCurFg = tag.equals(topTag);
        if (!isRootFg && !isBackFg) {
            BaseKuwoFragment newFg = null;
            try {
                // Needs a no-arg constructor. Both exceptions are swallowed, and then null is
                // returned without committing the transaction.
                newFg = (BaseKuwoFragment) baseFgClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            if (newFg != null) {
                // Arguments and tag are set before the fragment is added, so they are available in
                // its lifecycle callbacks.
                newFg.setKuwoBundle(args);
                newFg.setFragmentTag(tag);

                int cid = containerId;
                if (newFg instanceof FullScreenFragmentInterface) {
                    cid = fullscreenContainerId;
                }

                ft.add(cid, newFg, tag);
                // Hides whatever is on screen now: the back-stack top if there is one, otherwise
                // the visible root.
                BaseKuwoFragment hideFg = getBackstackTopFragment();
                if (hideFg != null) {
                    ft.hide(hideFg);
                } else {
                    if (!TextUtils.isEmpty(rootTopTag)) {
                        hideFg = (BaseKuwoFragment) fm.findFragmentByTag(rootTopTag);
                    }
                }
                if (hideFg != null) {
                    ft.hide(hideFg);
                }
                // A new root takes over rootTopTag, and every stacked fragment is popped and
                // removed in the same transaction. A non-root is pushed and becomes the top.
                if (newFg instanceof RootFragmentInterface) {
                    rootTopTag = tag;
                    rootTags.add(tag);
                    //将回退栈清空
                    if (!backStacks.isEmpty()) {
                        while (!backStacks.isEmpty()) {
                            String backStackTopTag = (String) backStacks.pop();
                            Fragment removeFg = fm.findFragmentByTag(backStackTopTag);
                            if (removeFg != null) {
                                ft.remove(removeFg);
                            }
                        }
                    }
                } else {
                    backStacks.push(tag);
                }
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost that the change may be lost on restore.
                ft.commitAllowingStateLoss();
            }
            return newFg;
        } else {
            boolean isRootTab = rootTags.contains(tag);
            // A tag that is already the stack top falls through with no transaction.
            if (isBackFg) {
                if (!isCurFg) {
                    // Pops until the requested tag is on top. For example, with [A, B, C] and tag
                    // A: C is popped and removed and topTag becomes B, then B is popped and
                    // removed and topTag becomes A, and the loop stops. A is always reached before
                    // the stack empties because it is in the stack.
                    while (!backStacks.isEmpty() && !tag.equals(topTag)) {
                        String backStackTopTag = (String) backStacks.pop();
                        if (!backStacks.isEmpty()) {
                            topTag = getBackstackTopTag();
                        }
                        Fragment removeFg = fm.findFragmentByTag(backStackTopTag);
                        if (removeFg != null) {
                            ft.remove(removeFg);
                        }
                    }
                    //重新将这个返回顶的Fragment显示出来
                    Fragment curFg = fm.findFragmentByTag(tag);
                    if (curFg != null) {
                        ft.show(curFg);
                    }
                    ft.commitAllowingStateLoss();
                }
            } else if (isRootTab) {
                // Any stacked fragments above the roots are popped and queued for removal. The
                // transaction is committed with the root shown, switched to when it is another.
                while (!backStacks.isEmpty()) {
                    String backStackTopTag = (String) backStacks.pop();
                    Fragment removeFg = fm.findFragmentByTag(backStackTopTag);
                    if (removeFg != null) {
                        ft.remove(removeFg);
                    }
                }
                if (!tag.equals(rootTopTag)) {
                    Fragment hideFg = fm.findFragmentByTag(rootTopTag);
                    if (hideFg != null) {
                        ft.hide(hideFg);
                    }
                    rootTopTag = tag;
                }
                Fragment showFg = fm.findFragmentByTag(rootTopTag);
                if (showFg != null) {
                    ft.show(showFg);
                }
                ft.commitAllowingStateLoss();
            }

            // Returns the existing fragment; the manager may not hold it yet if the commit has not
            // run.
            return (BaseKuwoFragment) fm.findFragmentByTag(tag);
        }
    }

}
