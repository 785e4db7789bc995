/*
 * Runs a network interface diagnosis inside an edit-text style dialog and writes each stage into
 * it as it happens. initViews sets the title and first step, creates a NetworkApiTester and starts
 * it. The listener callbacks then append text as the domain, DNS, ping, public IP and trace route
 * results arrive. When onFinish fires, the error count picks a summary line and a three-item menu
 * replaces the loading indicator. The click listener set in the constructor handles those items by
 * their title resource id, and onDestroyView stops the tester.
 */
package com.dorrarix.ui.dialogs;

import android.view.View;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.net.diagnose.NetworkApiTester;
import com.dorrarix.sdk.net.diagnose.NetworkTestListener;
import com.dorrarix.ui.listener.OnDialogItemClickListener;
import com.dorrarix.utils.ChannelLauncher;

import java.util.ArrayList;

/**
 *  网络接口诊断对话框
 */
public class ApiTestDialog extends CommonEditTextDialog {
    /**
     * Created in initViews and stopped in onDestroyView; it stays null until initViews runs, which
     * is why the stop call is guarded.
     */
    private NetworkApiTester networkTester;

    /**
     * Each of the three as* overrides returns this same instance through self(), typed as the
     * requested base class.
     */
    @Override
    protected CommonEditTextDialog asEditTextDialog() {
        return self();
    }

    @Override
    protected CommonDialog asCommonDialog() {
        return self();
    }

    @Override
    protected BaseDialogFragment asBaseDialogFragment() {
        return self();
    }

    public ApiTestDialog() {
        super();
        // Items are matched by bean.getTitleId(), which showMenuItems sets to the same string
        // resource used as the title, so each case lines up with one menu entry; any other id does
        // nothing.
        setOnItemClickListener(new OnDialogItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(final BaseDialogFragment dialog, View view, int position, ItemBean bean) {
                int name;
                name = bean.getTitleId();
                switch (name) {
                    case R.string.quit:
                        ApiTestDialog.this.dismissAllowingStateLoss();
                        break;
                    case R.string.get_log_system:
                        if (dialog.getContext() != null) {
                            // Shows a QR dialog whose content is the log system URL built from the
                            // DorraRixCore instance, under the same title string as the menu item.
                            DialogHelper.showDefaultQrDialog((BaseActivity) dialog.getContext(), dialog.getString(R.string.get_log_system), dialog.getString(R.string.get_log_description), AppUrls.getLogSystemUrl(DorraRixCore.getInstance()));
                        }
                        break;
                    case R.string.send_log:
                        // The instanceof check guards the cast, so sending logs is silently
                        // skipped when the host activity is not a BaseActivity.
                        if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            // 发送日志
                            ChannelLauncher.sendLog((BaseActivity) getActivity());
                        }
                        break;

                }
            }
        });
    }

    public static ApiTestDialog newInstance() {
        return new ApiTestDialog();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 页头
        pageTitle.setText(R.string.debug_network_api_title);
        // 步骤
        addStep(getString(R.string.debug_network_api_description));

        // 开始网络测试
        networkTester = new NetworkApiTester();

        // The tester must be assigned before this call, because startNetworkTest sets its listener
        // and starts it immediately, so the diagnosis begins as soon as the views exist.
        startNetworkTest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (networkTester != null) {
            networkTester.stop();
        }

    }

    private void startNetworkTest() {
        // The loading indicator stays visible for the whole test and is hidden only by
        // showMenuItems once onFinish arrives.
        getProgressLoader().showLoading();

        // 设置监听器
        networkTester.setListener(new NetworkTestListener() {
            @Override
            public void onDomain(String host) {
                addStep(String.format(getString(R.string.debug_network_api_step_domain), host));
            }

            @Override
            public void onLocalDnsResult(String result) {
                addStep(String.format(getString(R.string.debug_network_api_step_dns_local_result), result));
            }

            @Override
            public void onRemoteDnsResult(String result) {
                addResult(String.format(getString(R.string.debug_network_api_step_dns_remote_result), result), 2);
            }

            @Override
            public void onPingStart(String result) {
                addResult(String.format(getString(R.string.debug_network_api_step_ping_title), result), 2);
            }

            @Override
            public void onPingResult(String result) {
                // The ping output is appended first, then the label of the next stage, so the
                // page-fetch heading appears before its result comes back.
                addStep(result);
                addStep(getString(R.string.debug_network_api_step_get_page));
            }

            @Override
            public void onPublicIpResult(String result, boolean success) {
                if (success) {
                    addResult(String.format(getString(R.string.debug_network_api_step_public_ip), result), 2);
                } else {
                    addResult(getString(R.string.debug_network_api_warn), 2);
                }
                // Whether or not the public IP lookup succeeded, the trace route heading is added
                // next, so a failed lookup only produces a warning and the test carries on.
                addStep(getString(R.string.debug_network_api_step_trace_route));
            }

            @Override
            public void onTraceRouteResult(String result) {
                addStep(result);
            }

            @Override
            public void onFinish(int times, int errorCount) {
                // The summary depends only on errorCount: for example 3 errors gives the error
                // text, 1 or 2 gives the warning, and 0 gives the success text.
                if (errorCount > 2) {
                    addResult(getString(R.string.debug_network_api_error), 2);
                } else if (errorCount > 0) {
                    addResult(getString(R.string.debug_network_api_warn), 2);
                } else {
                    addResult(getString(R.string.debug_network_api_success), 2);
                }

                // 展示按钮
                showMenuItems();
            }
        });

        // 开始检测
        networkTester.start();
    }

    /**
     * 显示按钮
     */
    private void showMenuItems() {
        getProgressLoader().hideLoading();

        // 增加菜单
        ArrayList<ItemBean> menu = new ArrayList<>();
        // The array order fixes the menu order: send log, log system, quit.
        int[] titleIds = new int[]{R.string.send_log, R.string.get_log_system, R.string.quit};
        for (int titleId : titleIds) {
            ItemBean item = new ItemBean();
            item.setTitle(getString(titleId));
            item.setTitleId(titleId);
            item.setType(1);
            menu.add(item);
        }

        setItems(menu);
    }

    /**
     * Narrows the shared self() pattern to ApiTestDialog, so the as* overrides hand back this
     * concrete dialog.
     */
    protected ApiTestDialog self() {
        return this;
    }
}
