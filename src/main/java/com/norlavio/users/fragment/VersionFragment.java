package com.norlavio.users.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;

import org.json.JSONObject;

public class VersionFragment extends BaseFragment{

    @InjectView(R.id.tv_version_name)
    TextView mVersionName;
    @InjectView(R.id.txt_version)
    TextView mVersion;

    private static final int REQUEST_CODE_TO_DOWNLOAD = 0;
    /**
     * Starts empty, which fails the http check. So until a check finds a new version, any attempt
     * to open the address only shows the toast.
     */
    private String downloadUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_version;
    }

    @Override
    public void initData() {
        //版本号设置
        mVersion.setText(getVersion());
        //dialog提示
        checkNewVersion();
    }
    private void checkNewVersion() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jo = new JSONObject(content);
                        String returnCode = jo.getString("code");
                        // The body must be present and must not be the literal text null. A
                        // missing code or body key makes getString throw, and the catch below
                        // swallows it.
                        if ("OK".equalsIgnoreCase(returnCode)
                                && jo.getString("body") != null
                                && !"null".equalsIgnoreCase(jo.getString("body"))) {

                            String remoteVersion = jo.getJSONObject("body").getString("version");

                            if (hasNewVersion(remoteVersion)) {
                                downloadUrl = jo.getJSONObject("body").getString("url");
                                // 有新版本
                                showMyDialog("发现新版本" + remoteVersion + ", 马上去更新?", jo.getJSONObject("body").getString("url"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        };
        NetRequestApi.checkNewVersion(handler);
    }
    // 拿本地版本号与远程版本号比较, 不一致即视为有新版本
    private boolean hasNewVersion(String remoteVersion) {
        // Replaces the version: prefix added by getVersion with V so both sides share one format.
        // Example: a local versionName of 2.1 becomes version:2.1, then V2.1. A remote V2.1 or
        // v2.1 counts as equal, while V2.0 or V2.2 both report a new version.
        String localVersion = getVersion().replaceAll("version:", "V");
        // 有新版本
        return localVersion.compareToIgnoreCase(remoteVersion) != 0;
    }
    // 获取版本号
    private String getVersion() {
        // If the package lookup fails, the method returns an empty string. mVersion then shows
        // nothing, and the comparison runs against an empty local version.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            version = "version:" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any request code whose result is OK, using the url saved by the last check that
        // found a new version.
        if (resultCode == Activity.RESULT_OK) {
            if (downloadUrl.startsWith("http://")||downloadUrl.startsWith("https://")) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                AppContext.showToast("暂时无法打开下载地址!");
            }

        }
    }

    private void showMyDialog(String s,String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("版本更新");
        builder.setMessage(s);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the downloadUrl field, which was set just before this dialog was built,
                // not the url parameter.
                if (downloadUrl.startsWith("http://")||downloadUrl.startsWith("https://")) {
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    AppContext.showToast("暂时无法打开下载地址!");
                }
            }
        });
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining does nothing more; AlertDialog closes itself when either button is
                // pressed.
                return;
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
