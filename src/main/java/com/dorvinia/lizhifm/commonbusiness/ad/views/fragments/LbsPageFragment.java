/*
 * Loads a page whose id is not known in advance. While pageId is the -1000 placeholder, onLazyLoad
 * starts a lookup: the IP is fetched on the IO pool and an LbsPageScene is sent from the main
 * thread. end() receives the result through the listener registered in the constructor, stores the
 * mapped id and reruns onLazyLoad, which then takes the normal PageFragment path. canRequest keeps
 * one lookup in flight. The empty view is attached to rootView for loading or empty states and
 * removed when any other scene finishes.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.LbsPageScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

public class LbsPageFragment extends PageFragment implements ITNetSceneEnd
{
	/**
	 * Cleared when a lookup starts and set again in end() once an LbsPageScene result arrives,
	 * whatever the outcome.
	 */
	private boolean canRequest = true;
	/**
	 * Fetched from the base class on the first onLazyLoad; if it stays null, the show and hide
	 * helpers do nothing.
	 */
	private LzEmptyViewLayout emptyView;
	private ViewGroup rootView;
	/**
	 * The lookup in flight; null until the posted main-thread task creates it, and null again
	 * after end() handles it.
	 */
	private LbsPageScene sceneLbsPage;

	public LbsPageFragment()
	{
		// -1000：尚未获取到 LBS 页面 id
		pageId = -1000;
		// Registered at construction and unregistered in onDestroy, so results keyed by 832 reach
		// end() for the fragment's whole life.
		NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(832, this);
	}

	/**
	 * The factory attaches a bundle with three boolean flags set to true; the bare constructor
	 * leaves the arguments unset.
	 */
	public static LbsPageFragment newInstance()
	{
		LbsPageFragment lbsPageFragment = new LbsPageFragment();
		Bundle args = new Bundle();
		args.putBoolean("is_show_json_view", true);
		args.putBoolean("is_show_loading_view", true);
		args.putBoolean("is_show_head_tips_view", true);
		lbsPageFragment.setArguments(args);
		return lbsPageFragment;
	}

	private void requestLbsPage()
	{
		// A call made while a lookup is pending is ignored, so repeated lazy loads do not send
		// duplicate scenes.
		if (canRequest)
		{
			canRequest = false;
			showLoadingView();
			// The ip comes from a synchronous GET to myIpUrl on the IO pool; the scene is sent on the
			// main thread.
			ThreadExecutor.IO.execute(new Runnable()
			{
				@Override
				public void run()
				{
					final String ip = PlatformHttpUtils.getIpInfo(false, AppConfig.getInstance().myIpUrl).ip;
					ThreadUtils.MainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							sceneLbsPage = new LbsPageScene(ip);
							NetworkManager.getInstance().getNetworkClient().send(sceneLbsPage);
						}
					});
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onLazyLoad()
	{
		// The progress indicator is moved 16dp from the top only once; later calls keep the same
		// empty view.
		if (emptyView == null)
		{
			emptyView = getEmptyViewLayout();
			if (emptyView != null)
			{
				View progressView = emptyView.findViewById(R.id.progress);
				ViewGroup.MarginLayoutParams marginLayoutParams =
						(ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
				marginLayoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 16.0f);
			}
		}
		// On the first load this starts the lookup; the onLazyLoad call made from end() after an
		// id is stored falls through to super.
		if (pageId == -1000)
		{
			requestLbsPage();
		}
		else
		{
			super.onLazyLoad();
		}
	}

	@Override
	public void end(int errType, int errCode, String errMsg, NetScene scene)
	{
		// Accepts the tracked scene or any LbsPageScene; every other scene goes to the base class.
		if (scene != null && (scene == this.sceneLbsPage || (scene instanceof LbsPageScene)))
		{
			if ((errType == 0 || errType == 4) && errCode < 246 && sceneLbsPage != null)
			{
				LZAdBusinessPtlbuf.ResponseLbsPage response = sceneLbsPage.getPage();
				if (response != null && response.hasRcode())
				{
					// Only rcode 0 is acted on; any other rcode leaves the loading view showing
					// and does not switch to the empty view.
					switch (response.getRcode())
					{
						case 0:
							if (response.hasPageId())
							{
								// The fetched id goes through the config's replacement mapping.
								// After this, onLazyLoad takes the super.onLazyLoad() branch.
								pageId = AppConfig.getInstance()
										.getReplacePageId(sceneLbsPage.getCachedPageId());
								onLazyLoad();
							}
							else
							{
								showEmptyView();
							}
							break;
						default:
							break;
					}
				}
				else
				{
					showEmptyView();
				}
			}
			else
			{
				LogUtils.debug("lbs request page scene fail: %s", errMsg);
				showEmptyView();
			}
			// Runs on success and failure alike, so a later onLazyLoad can retry the lookup.
			canRequest = true;
			NetworkManager.getInstance().getNetworkClient().cancel(scene);
			sceneLbsPage = null;
		}
		else
		{
			// A non-lookup scene finished, so the loading or empty view is detached before the
			// base class handles the result.
			hideEmptyView();
			super.end(errType, errCode, errMsg, scene);
		}
	}

	private void showEmptyView()
	{
		if (emptyView != null)
		{
			// hideEmptyView detaches the view, so it is added back only when it has no parent;
			// addView on a child that already has a parent throws.
			if (emptyView.getParent() == null)
			{
				rootView.addView(emptyView);
			}
			emptyView.showEmpty();
		}
	}

	private void showLoadingView()
	{
		if (emptyView != null)
		{
			if (emptyView.getParent() == null)
			{
				rootView.addView(emptyView);
			}
			emptyView.showLoading();
		}
	}

	private void hideEmptyView()
	{
		if (emptyView != null)
		{
			rootView.removeView(emptyView);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestPage()
	{
		if (pageModel != null)
		{
			showPageView();
		}
		super.requestPage();
	}

	@Override
	public boolean isRefreshNeeded(Context context)
	{
		// Reports no refresh while the id is still the placeholder.
		return -1000 != pageId && super.isRefreshNeeded(context);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		{
			// Cancels a pending lookup and removes the listener so end() is not called after
			// destruction.
			NetworkManager.getInstance().getNetworkClient().cancel(sceneLbsPage);
			NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(832, this);
		}
	}
}
