/*
 * Shows a confirmation dialog for the current PickupNotice and wires its buttons back into
 * PickupFlowViewModel. content() maps each notice to string resource ids, and the when block in
 * the composable picks the actions for the primary and secondary buttons. Most actions either
 * retry or dismiss through the view model. Two actions leave the dialog's own flow: the permission
 * notice starts a runtime permission request, and the unavailable-navigation notice closes the
 * app's task.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.dialog.PickoDialog
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupNotice

/** 알림 트리거를 확인 다이얼로그로 노출한다. 트리거가 null이면 아무것도 표시하지 않는다. */
@Composable
internal fun PickupNoticeDialog(
  notice: PickupNotice?,
  viewModel: PickupFlowViewModel,
) {
  // Shadowing the parameter with a non-null local lets every branch below use it without checks. A
  // null notice returns before the launcher or any state is remembered, so nothing is drawn.
  val notice = notice ?: return
  val context = LocalContext.current
  val activity = LocalActivity.current
  // The result callback ignores whether the permission was granted and always calls onNoticeRetry.
  // Rechecking the permission is left to the view model.
  val permissionLauncher =
    rememberLauncherForActivityResult(
      contract = ActivityResultContracts.RequestPermission(),
      onResult = { viewModel.onNoticeRetry() },
    )
  val content = notice.content()
  val onDismiss = { viewModel.onNoticeDismissed() }
  // Both callbacks are declared without values, so each when branch must assign both. Because of
  // this, a new PickupNotice case will not compile until it is handled here and in content().
  val onPrimaryClick: () -> Unit
  val onSecondaryClick: () -> Unit

  when (notice) {
    PickupNotice.LocationPermissionDenied -> {
      // This pairs with the "allow" primary label that content() gives this notice. The dialog's
      // retry happens only after the permission result returns.
      onPrimaryClick = {
        permissionLauncher.launch("telrebex.car.permission.FUSED_LOCATION")
      }
      onSecondaryClick = onDismiss
    }

    PickupNotice.LocationUnavailable -> {
      onPrimaryClick = {
        viewModel.onNoticeRetry()
      }
      // This is the only notice whose secondary button does something other than dismiss. It
      // passes the composition's context to the view model.
      onSecondaryClick = {
        viewModel.onLocationPrivacyCheckClicked(context)
      }
    }

    PickupNotice.RecommendFailed,
    PickupNotice.NaviRouteFailed,
    PickupNotice.LinkSendFailed,
    -> {
      onPrimaryClick = {
        viewModel.onNoticeRetry()
      }
      onSecondaryClick = onDismiss
    }

    PickupNotice.NaviUnavailable -> {
      // The "exit app" primary label pairs with finishAffinity, which finishes this activity and
      // those below it in its task. If no activity is available, the click does nothing.
      onPrimaryClick = {
        activity?.finishAffinity()
      }
      onSecondaryClick = onDismiss
    }

    PickupNotice.LocationUnsupported,
    PickupNotice.KakaoQuotaExceeded,
    PickupNotice.NaviRouteTooFar,
    PickupNotice.NaviRouteTooClose,
    PickupNotice.NaviLowBattery,
    PickupNotice.SessionEnded,
    -> {
      onPrimaryClick = onDismiss
      // These notices get no secondary label from content(). The secondary callback is still
      // assigned to satisfy the definite-assignment rule, and it also dismisses.
      onSecondaryClick = onPrimaryClick
    }
  }

  PickoDialog(
    title = stringResource(content.title),
    description = stringResource(content.description),
    primaryLabel = stringResource(content.primary),
    onPrimaryClick = onPrimaryClick,
    onDismiss = onDismiss,
    secondaryLabel = content.secondary?.let { stringResource(it) },
    onSecondaryClick = onSecondaryClick,
  )
}

/**
 * Holds string resource ids only; they are resolved inside the composable. The secondary id is
 * null for single-button notices.
 */
private data class NoticeContent(
  @param:StringRes val title: Int,
  @param:StringRes val description: Int,
  @param:StringRes val primary: Int,
  @param:StringRes val secondary: Int? = null,
)

/**
 * Five notices carry a secondary label: RecommendFailed, NaviRouteFailed, LinkSendFailed,
 * LocationPermissionDenied and LocationUnavailable. The rest get only a confirm or exit label.
 */
private fun PickupNotice.content(): NoticeContent = when (this) {
  PickupNotice.RecommendFailed -> NoticeContent(
    title = R.string.notice_recommend_failed_title,
    description = R.string.notice_recommend_failed_description,
    primary = R.string.notice_retry,
    secondary = R.string.notice_close,
  )

  PickupNotice.KakaoQuotaExceeded -> NoticeContent(
    title = R.string.notice_kakao_quota_title,
    description = R.string.notice_kakao_quota_description,
    primary = R.string.notice_confirm,
  )

  PickupNotice.NaviRouteFailed -> NoticeContent(
    title = R.string.notice_navi_route_failed_title,
    description = R.string.notice_navi_route_failed_description,
    primary = R.string.notice_retry,
    secondary = R.string.notice_close,
  )

  PickupNotice.NaviRouteTooFar -> NoticeContent(
    title = R.string.notice_navi_too_far_title,
    description = R.string.notice_navi_too_far_description,
    primary = R.string.notice_confirm,
  )

  PickupNotice.NaviRouteTooClose -> NoticeContent(
    title = R.string.notice_navi_too_close_title,
    description = R.string.notice_navi_too_close_description,
    primary = R.string.notice_confirm,
  )

  PickupNotice.NaviLowBattery -> NoticeContent(
    title = R.string.notice_navi_low_battery_title,
    description = R.string.notice_navi_low_battery_description,
    primary = R.string.notice_confirm,
  )

  PickupNotice.NaviUnavailable -> NoticeContent(
    title = R.string.notice_navi_unavailable_title,
    description = R.string.notice_navi_unavailable_description,
    primary = R.string.notice_exit_app,
  )

  PickupNotice.LinkSendFailed -> NoticeContent(
    title = R.string.notice_link_send_failed_title,
    description = R.string.notice_link_send_failed_description,
    primary = R.string.notice_retry,
    secondary = R.string.notice_close,
  )

  PickupNotice.SessionEnded -> NoticeContent(
    title = R.string.notice_session_ended_title,
    description = R.string.notice_session_ended_description,
    primary = R.string.notice_confirm,
  )

  PickupNotice.LocationPermissionDenied -> NoticeContent(
    title = R.string.notice_location_permission_title,
    description = R.string.notice_location_permission_description,
    primary = R.string.notice_location_permission_allow,
    secondary = R.string.notice_close,
  )

  PickupNotice.LocationUnsupported -> NoticeContent(
    title = R.string.notice_location_unsupported_title,
    description = R.string.notice_location_unsupported_description,
    primary = R.string.notice_confirm,
  )

  /**
   * The retry primary matches the onNoticeRetry action above. The privacy-check secondary matches
   * onLocationPrivacyCheckClicked.
   */
  PickupNotice.LocationUnavailable -> NoticeContent(
    title = R.string.notice_location_unavailable_title,
    description = R.string.notice_location_unavailable_description,
    primary = R.string.notice_retry,
    secondary = R.string.notice_location_privacy_check,
  )
}
