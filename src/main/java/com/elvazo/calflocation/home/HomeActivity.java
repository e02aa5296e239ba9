/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * none of them is rebuilt on a switch. All four are added once in initListener. After that, either
 * the radio group listener or showFragment decides which one is visible, and both turn on the dark
 * status bar only for tab 1. The presenter's version check is shown through onVersionUpdate as a
 * dialog. Activity results with a code from 1100 to 1199 pick a tab, every result is passed on to
 * tabs 2 and 3, and permission answers go to tab 2.
 */
package com.elvazo.calflocation.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvazo.calflocation.BuildConfig;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.HomePageFragment;
import com.elvazo.calflocation.home.homepage.mvp.HomePresenter;
import com.elvazo.calflocation.home.homepage.mvp.IHomeView;
import com.elvazo.calflocation.home.homepage.mvp.UpVerBean;
import com.elvazo.calflocation.home.location.LocationFragment;
import com.elvazo.calflocation.home.mine.MineFragment;
import com.elvazo.calflocation.home.security.SecurityFragment;
import com.elvazo.calflocation.utils.CheckAppVersionDialog;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.BaseLazyFragment;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class HomeActivity extends BaseActivity implements IHomeView {
    private RadioGroup vRG;
    private FragmentManager fragmentManager;
    /**
     * Kept in a field and replaced by a fresh beginTransaction on every tab change, because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction transaction;
    /**
     * Index i is the tab of the radio button at child i (radio0 to radio3), and also
     * SHOW_HOME_PAGE + i in HomeActivityResultCode.
     */
    private BaseLazyFragment[] fragments;
    private HomePresenter presenter;
    private ConfirmNDialog confirmNDialog;

    public static void start(Context context){
        Intent intent=new Intent(context,HomeActivity.class);
        // Starts the screen without the window transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Light status bar by default; only tab 1 switches it to dark mode.
        StatusBarUtils.darkMode(ViewUtils.getActivity(this),false);
        vRG=findViewById(R.id.vRG);
        fragmentManager=getSupportFragmentManager();
        presenter=new HomePresenter();
        // The presenter reports back to this activity through IHomeView, which is how
        // onVersionUpdate gets called.
        presenter.setView(this);

        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", BuildConfig.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.preInit(getApplicationContext(),"YOUR_UMENG_APPKEY", BuildConfig.CHANNEL);
    }

    @Override
    protected void initListener() {
        // Uses fragmentManager and vRG, so initView must already have run.
        transaction=fragmentManager.beginTransaction();
        fragments=new BaseLazyFragment[4];
        fragments[0]=HomePageFragment.newInstance();
        fragments[1]=LocationFragment.newInstance();
        fragments[2]= SecurityFragment.newInstance();
        fragments[3]=MineFragment.newInstance();

        // All four tabs go into the same container, so which one shows depends only on the show
        // and hide calls below.
        transaction.add(R.id.vHomeFrag,fragments[0]);
        transaction.add(R.id.vHomeFrag,fragments[1]);
        transaction.add(R.id.vHomeFrag,fragments[2]);
        transaction.add(R.id.vHomeFrag,fragments[3]);

        // The first button is checked before the listener is attached, so this check does not fire
        // it; the transaction below shows tab 0 instead.
        vRG.check(vRG.getChildAt(0).getId());

        transaction.show(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]);
        transaction.commit();
        vRG.setOnCheckedChangeListener((group, checkedId) -> {
            transaction=fragmentManager.beginTransaction();
            // The status bar is reset to light on every change, so leaving tab 1 clears its dark
            // mode.
            StatusBarUtils.darkMode(ViewUtils.getActivity(this),false);
            // An id that matches no case commits an empty transaction, and the visible tab stays
            // as it was.
            switch (checkedId){
                case R.id.radio0:
                    transaction.show(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]);
                    break;
                case R.id.radio1:
                    StatusBarUtils.darkMode(ViewUtils.getActivity(this),true);
                    transaction.show(fragments[1]).hide(fragments[0]).hide(fragments[2]).hide(fragments[3]);
                    break;
                case R.id.radio2:
                    transaction.show(fragments[2]).hide(fragments[1]).hide(fragments[0]).hide(fragments[3]);
                    break;
                case R.id.radio3:
                    transaction.show(fragments[3]).hide(fragments[1]).hide(fragments[2]).hide(fragments[0]);
                    break;
            }
            transaction.commit();
        });
    }

    /**
     * The security tab's add-contact dialog asks for READ_CONTACTS through this activity, so the
     * answer is handed on to that tab, as results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragments[2].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each result code is 1100 plus a tab index, e.g. SHOW_SECURITY 1102 - 1100 = 2, the security
     * tab.
     */
    public interface HomeActivityResultCode {
        int SHOW_HOME_PAGE = 1100;
        int SHOW_LOCATION = 1101;
        int SHOW_SECURITY = 1102;
        int SHOW_MINE = 1103;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Starts the version check; a dialog is built for the result in onVersionUpdate.
        presenter.versionUpdate();
    }

    @Override
    public void onVersionUpdate(UpVerBean bean) {
        CheckAppVersionDialog versionDialog = new CheckAppVersionDialog();
        // The dialog is built from the update bean with the base context of this activity.
        versionDialog.build(bean, getBaseContext());
        versionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog, when set, sees the result before any tab switch happens.
        if (confirmNDialog != null) {
            confirmNDialog.onActivityResult(requestCode, resultCode, data);
        }
        //这里切换fragment方式为隐藏切换
        //Activity接收到resultCode之后，判断如果是显示fragmentId的resultCode，就执行showFragment()方法(隐藏切换)
        if (resultCode > 1099 && resultCode < 1200) {
            // Without an intent the result code itself names the tab.
            int fragId = data == null ? resultCode - HomeActivityResultCode.SHOW_HOME_PAGE : data.getIntExtra("FRAGMENT_ID", 0);
            // Example: resultCode 1103 with a null intent gives 1103 - 1100 = 3. With an intent,
            // FRAGMENT_ID decides, and a missing extra gives 0, the first tab.
            showFragment(fragId);
        }
        // Passed on for every result, whatever its code, not just the tab-switch codes.
        fragments[2].onActivityResult(requestCode, resultCode, data);
        fragments[3].onActivityResult(requestCode, resultCode, data);
    }

    /*
     * @param fragId 要显示的fragment在FragmentManager中的下标，其余的fragment都隐藏
     **/
    public void showFragment(int fragId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Works from the manager's own fragment list, not the fragments array. Index i matches
        // fragments[i] while the manager holds only the four tabs, in the order they were added.
        int fragmentCount = fragmentManager.getFragments().size();
        // An index past the end does nothing. A negative index shows nothing: the loop hides every
        // tab and the radio check is cleared.
        if (fragId >= fragmentCount) {
            return;
        }
        for (int i = 0; i < fragmentCount; i++) {
            if (fragId == i) {
                fragmentTransaction.show(fragmentManager.getFragments().get(i));
            } else {
                fragmentTransaction.hide(fragmentManager.getFragments().get(i));
            }
        }
        // Same status-bar rule as the radio listener, so both ways of switching look alike.
        if (fragId == 1) {
            StatusBarUtils.darkMode(ViewUtils.getActivity(this), true);
        } else {
            StatusBarUtils.darkMode(ViewUtils.getActivity(this), false);
        }
        fragmentTransaction.commit();
        // The bottom bar follows, so the tab checked before can be tapped again; its listener shows
        // the same tab. An index without a radio button clears the check.
        View radio = vRG.getChildAt(fragId);
        vRG.check(radio == null ? -1 : radio.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
