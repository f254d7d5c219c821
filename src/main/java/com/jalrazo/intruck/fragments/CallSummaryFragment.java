/*
 * Shows one call as a summary row and offers per-call actions. setCall stores the call and display
 * mode and, once a view exists, fills in the id, receive time, status, address summary and flag
 * icons. A long press, or a plain tap in Details mode, builds an action menu; its labels are kept
 * in callOptions so the dialog's click index can be mapped back to an action. Actions open other
 * activities, show confirmation or reason dialogs, or hand the call to D3MEConnector, and status
 * changes go through updateStatus, which picks a flow by status code. A plain tap outside Details
 * mode forwards the call's unique id to the host's Callbacks.
 */
package com.jalrazo.intruck.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.activities.CallDetailsActivity;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.MileageCaptureActivity;
import com.jalrazo.intruck.activities.ResolutionCodesActivity;
import com.jalrazo.intruck.activities.UpdateStatusActivity;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.connector.GsonRequest;
import com.jalrazo.intruck.dialogs.CalledMemberReasonCodesDialog;
import com.jalrazo.intruck.dialogs.ClearCallReasonCodesDialog;
import com.jalrazo.intruck.dialogs.DeclineCallReasonCodesDialog;
import com.jalrazo.intruck.dialogs.NotAvailableETADialog;
import com.jalrazo.intruck.events.CallChangeEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.micc.Callbacks;
import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.session.SessionData;
import com.jalrazo.intruck.utils.CallUtils;
import com.jalrazo.intruck.utils.CompatibilityUtil;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A fragment representing basic call information.
 */
public class CallSummaryFragment extends Fragment implements View.OnLongClickListener, DialogInterface.OnClickListener,
		View.OnClickListener, GsonRequest.InternalServerErrorListener {
	private static final String TAG = CallSummaryFragment.class.getSimpleName();

	// Static String Translations.
	@BindString(R.string.acceptCall)
	String ACCEPT_CALL;

	/**
	 * The menu labels double as action keys: onClick compares the selected label against these
	 * strings. If two labels had equal text, both would dispatch to whichever branch is checked
	 * first.
	 */
	@BindString(R.string.deleteCall)
	String DELETE_CALL;

	@BindString(R.string.drivingDirections)
	String DRIVING_DIRECTIONS;

	@BindString(R.string.add_comment)
	String ADD_COMMENT;

	@BindString(R.string.captureMileage)
	String CAPTURE_MILEAGE;

	@BindString(R.string.nextStatus)
	String NEXT_STATUS;

	@BindString(R.string.updateStatus)
	String UPDATE_STATUS;

	@BindString(R.string.callDetails)
	String CALL_DETAILS;

	/**
	 * Filled with resolved color ints by the binder. setCall applies the three colors only when
	 * the display type is Call_List.
	 */
	@BindColor(R.color.black)
	int black;

	@BindColor(R.color.descriptiveText)
	int descriptive;

	@BindColor(R.color.disabledHintText)
	int disabled;

	// Callbacks.
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * No-op Callbacks used while detached, so a tap after onDetach does nothing instead of
	 * reaching the released activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	/**
	 * Null when getOrCreateInstance threw in onCreateView; every analytics use checks for null
	 * first.
	 */
	private MobileAnalyticsManager analytics;

	// Current Display Type.
	public enum DisplayType {
		/**
		 * Call_List is the only type that gets the default text colors and opens the menu on a
		 * long press of the row. Details opens the menu on a plain tap, and Update_Status and
		 * Add_Comment never open it.
		 */
		Call_List, Details, Add_Comment, Update_Status
	}

	// Current Call to Display.
	private Call call = null;

	private DisplayType displayType = DisplayType.Call_List;

	// Resource Controls.
	@Bind(R.id.txtId) TextView callIdTextView;
	@Bind(R.id.txtDate) TextView reTimeTextView;
	@Bind(R.id.txtSummary) TextView callSummaryTextView;
	@Bind(R.id.txtStatusAbbreviated) TextView callStatusTextView;
	@Bind(R.id.imvCircle) ImageView callStatusImageView;
	@Bind(R.id.cashCallFlagIcon) ImageView cashCallIcon;
	@Bind(R.id.priorityFlagIcon) ImageView priorityIcon;

	/**
	 * Labels of the menu most recently built, recreated on every onLongClick.
	 * onClick(DialogInterface, int) indexes into it, so it must match the array passed to
	 * setItems.
	 */
	private List<String> callOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An initialisation failure is logged and leaves analytics null instead of stopping the
		// view from being created.
		try {

			// Initialize Mobile Analytics.
			analytics = MobileAnalyticsManager.getOrCreateInstance(
					this.getContext(),
					"YOUR_ANALYTICS_APP_ID",
					"YOUR_COGNITO_IDENTITY_POOL_ID"
			);

		} catch (Exception e) {
			Log.e(TAG, "Failed to Initialize Analytics Manager", e);
		}

		View view = inflater.inflate(R.layout.fragment_basic_info, container, false);

		// Binding has to follow inflation so the @Bind fields point into this view and the string
		// and color fields are resolved.
		ButterKnife.bind(this, view);

		view.setClickable(true);
		view.setLongClickable(true);
		// The whole root view takes taps and long presses, and this fragment is the listener for
		// both.
		view.setOnLongClickListener(this);
		view.setOnClickListener(this);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Each pause pauses the analytics session and submits the queued events. onResume resumes
		// the session.
		if (analytics != null) {
			// Pause the mobile analytics session
			analytics.getSessionClient().pauseSession();

			// Submit all pending events immediately
			analytics.getEventClient().submitEvents();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (analytics != null) {
			// Resume the mobile analytics session
			analytics.getSessionClient().resumeSession();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// setCall may run before the view exists, in which case it only stores the call. Calling
		// it again here fills the freshly bound views.
		if (call != null) {
			setCall(call, displayType);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Activities containing this fragment must implement its callbacks.
		if (!(context instanceof Callbacks)) {
			// Failing at attach time exposes a host without Callbacks at once rather than on the
			// first tap.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Resetting to the no-op callbacks stops the fragment from referencing the detached
		// activity.
		mCallbacks = sDummyCallbacks;
	}

    /**
     * Set the {@link com.jalrazo.intruck.model.call.Call} for the current fragment.
	 *
     * @param call A Nullable {@link com.jalrazo.intruck.model.call.Call}.
     */
	public void setCall(Call call, DisplayType displayType) {
		this.call = call;
		this.displayType = displayType;

		// Without a view the controls are unbound, so only the fields are updated and
		// onViewCreated applies them later. With a view, call is used directly and must be
		// non-null.
		if (this.getView() != null) {
			callStatusImageView.setColorFilter(CallUtils.getCallStatusColor(call.getStatus()));

			List<DisplayType> highlighted = Arrays.asList(
					DisplayType.Update_Status,
					DisplayType.Add_Comment,
					DisplayType.Details
			);

			// Only Call_List reaches this branch; the other three types keep whatever text colors
			// the views already have.
			if (!highlighted.contains(displayType)) {
				// Apply Default Colors.
				callIdTextView.setTextColor(black);
				reTimeTextView.setTextColor(descriptive);
				callSummaryTextView.setTextColor(disabled);
			}

			if (call.getTimeProblems() != null && StringUtils.isNotBlank(call.getTimeProblems().getRecvTime())) {
				// Shows the first five characters of the receive time after "RE ", and
				// substring(0, 5) requires the value to have at least five characters. When there
				// is no receive time, the text view is left unchanged.
				reTimeTextView.setText(String.format("RE %s", call.getTimeProblems().getRecvTime().substring(0, 5)));
			}

			callIdTextView.setText(String.format("Call #%s", call.getCallId()));
			callStatusTextView.setText(call.getStatus());

			// Builds up to three lines: the sanitized address, then city and state joined by ", ",
			// then the time-problem line. Separators are added only when text already precedes
			// them. For example, address A, city C and state S give "A\nC, S"; city C and state S
			// alone give "C, S"; and state S alone gives "S".
			StringBuilder summary = new StringBuilder();

			if (StringUtils.isNotBlank(call.getAddress())) {
				summary.append(CallUtils.getSanitizedAddress(call));
			}

			if (StringUtils.isNotBlank(call.getCity())) {
				if (StringUtils.isNotBlank(summary)) {
					summary.append("\n");
				}

				summary.append(call.getCity());
			}

			if (StringUtils.isNotBlank(call.getState())) {
				if (StringUtils.isNotBlank(summary)) {
					summary.append(", ");
				}

				summary.append(call.getState());
			}

			if (call.getTimeProblems() != null) {
				if (StringUtils.isNotBlank(summary)) {
					summary.append("\n");
				}

				// "TC: " is written whenever timeProblems exists. A non-blank code adds " (code)"
				// and a non-blank description extends it; for example, value T, code K and
				// description D give "TC: T (K :D)".
				summary.append("TC: ").append(call.getTimeProblems().gettC1());

				if (StringUtils.isNotBlank(call.getTimeProblems().gettLCCode1())) {
					summary.append(" (").append(call.getTimeProblems().gettLCCode1());

					if (StringUtils.isNotBlank(call.getTimeProblems().gettLCDesc())) {
						summary.append(" :").append(call.getTimeProblems().gettLCDesc());
					}

					summary.append(")");
				}
			}

			callSummaryTextView.setText(summary.toString());
			// The cash-call icon shows only for the exact value "Y", and StringUtils.equals treats
			// null as unequal. The priority icon shows for any non-blank priority.
			cashCallIcon.setVisibility(StringUtils.equals(call.getCashCallInd(), "Y") ? View.VISIBLE : View.GONE);
			priorityIcon.setVisibility(StringUtils.isNotBlank(call.getPriority()) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns true in every case, so the long press is always consumed. In Details mode a real
	 * long press (non-null view) is ignored, while onClick passes null to open the menu on a plain
	 * tap.
	 */
	@Override
	public boolean onLongClick(View view) {
		// Check to See if View is Editable (Long Clicks Are Disabled).
		if (displayType == DisplayType.Update_Status || displayType == DisplayType.Add_Comment ||
				(displayType == DisplayType.Details && view != null)) {
			// Nothing to do...
			return true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("Select an action:");

		// A new list on each call, so the indices onClick receives match this dialog's items.
		callOptions = new ArrayList<>();

		// Calls with one of these three status codes get only accept, delete and details. Every
		// other status gets the working actions in the else branch.
		List<String> pendingStatuses = Arrays.asList(
				"AS",
				"TR",
				"BD"
		);

		// Special Opportunities.
		if (pendingStatuses.contains(call.getStatus())) {
			// Add Accept Action.
			callOptions.add(ACCEPT_CALL);

			// Add Delete Action
			callOptions.add(DELETE_CALL);

			// Details is offered unless the host activity's simple class name equals
			// CallDetailsActivity's, so the details screen does not offer itself.
			if (!StringUtils.equals(CallDetailsActivity.class.getSimpleName(), getActivity().getClass().getSimpleName())) {
				// Add Call Details Action.
				callOptions.add(CALL_DETAILS);
			}
		} else {
			// Display the Call Details at the Top.
			if (!StringUtils.equals(CallDetailsActivity.class.getSimpleName(), getActivity().getClass().getSimpleName())) {
				// Add Call Details Action.
				callOptions.add(CALL_DETAILS);
			}

			// Driving Directions.
			callOptions.add(DRIVING_DIRECTIONS);

			// Add Comment.
			callOptions.add(ADD_COMMENT);

			// Capture Mileage.
			if (SessionData.getInstance().getConfiguration().isCaptureMileage()) {
				// Mileage capture appears only when the session configuration enables it.
				callOptions.add(CAPTURE_MILEAGE);
			}

			// Advance Status.
			String nextStatus = CallUtils.getNextLogicalStatus(call);
			// The next-status item carries the code in its label; for example, label L and code XY
			// give "L (XY)". The item is left out when there is no next status or the next status
			// is CL.
			if (nextStatus != null && !StringUtils.equals("CL", nextStatus)) {
				callOptions.add(NEXT_STATUS + " (" + nextStatus + ")");
			}

			// Update Status.
			callOptions.add(UPDATE_STATUS);
		}

		// This fragment is the item listener, so a selection comes back to
		// onClick(DialogInterface, int) with the item's index.
		builder.setItems(callOptions.toArray(new String[callOptions.size()]), this);
		AlertDialog dialog = builder.create();
		dialog.show();

		return true;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int option) {
		// Determine the Option Selected.
		if (call != null) {
			// Maps the index back through callOptions, then matches by text. The next-status label
			// is matched by prefix because its code suffix varies.
			String optionSelected = callOptions.get(option);

			if (StringUtils.equals(ACCEPT_CALL, optionSelected)) {
				this.onClickAcceptCall();
			} else if (StringUtils.equals(DELETE_CALL, optionSelected)) {
				this.onClickDeleteCall();
			} else if (StringUtils.equals(DRIVING_DIRECTIONS, optionSelected)) {
				this.onClickDrivingDirections();
			} else if (StringUtils.equals(ADD_COMMENT, optionSelected)) {
				this.onClickAddComment();
			} else if (StringUtils.equals(CAPTURE_MILEAGE, optionSelected)) {
				this.onClickCaptureMileage();
			} else if (StringUtils.startsWith(optionSelected, NEXT_STATUS)) {
				this.onClickNextStatus();
			} else if (StringUtils.equals(UPDATE_STATUS, optionSelected)) {
				this.onClickUpdateStatus();
			} else if (StringUtils.equals(CALL_DETAILS, optionSelected)) {
				this.displayCallDetails();
			}
		}
	}

	/**
	 * Process Accepting the Call.
	 */
	private void onClickAcceptCall() {
		// Accept the Call.
		D3MEConnector.acceptCall(call);
	}

	/**
	 * Process Deleting the Pending Call.
	 */
	private void onClickDeleteCall() {
		// Confirming removes the call from SessionData and posts a CallChangeEvent on the default
		// EventBus for subscribers to react to. Cancel only dismisses the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle("Delete Call")
				.setMessage("Are you sure you would like to delete call #" + call.getCallId() + "?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SessionData.getInstance().removeCall(call);
						EventBus.getDefault().post(new CallChangeEvent("Call Deleted"));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void onClickDrivingDirections() {
		SessionData sessionData = SessionData.getInstance();

		// Recorded before the Maps check, so the event is logged whether or not navigation starts.
		if (analytics != null) {
			// Create a Basic Event.
			AnalyticsEvent event =
					analytics.getEventClient()
							.createEvent("Driving Directions")
							.withAttribute("Environment", sessionData.getEnvironment())
							.withAttribute("Username", sessionData.getUsername());

			// Add the Event.
			analytics.getEventClient().recordEvent(event);
		}

		// With Maps present, a confirmation dialog comes before navigation; otherwise the user is
		// offered the install dialog.
		if (CompatibilityUtil.isGoogleMapsInstalled(getContext())) {
			// Any exception while building or showing the confirmation dialog is reported with a
			// short toast instead of propagating.
			try {
				// Display the Driving Directions Confirmation.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
						.setTitle(R.string.driving_direction_title)
						.setMessage(R.string.driving_direction_text)
						.setPositiveButton(
								R.string.driving_direction_positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent navigationIntent = new Intent(
												Intent.ACTION_VIEW,
												CallUtils.getBreakdownLocationDrivingDirectionsUri(call)
										);

										// Get Details from Maps.
										navigationIntent.setPackage("com.google.android.apps.maps");

										// The intent is pinned to the Maps package and started
										// only when the package manager resolves it. If nothing
										// handles it, nothing happens instead of an exception.
										if (navigationIntent.resolveActivity(getActivity().getPackageManager()) != null) {
											startActivity(navigationIntent);
										}
									}
								}
						)
						.setNegativeButton(
								R.string.clear_reason_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}
						);

				builder.show();

			} catch (Exception e) {
				// Display a Toast Message if Failed to Display the Driving Directions.
				Toast.makeText(getActivity(), R.string.device_missing_maps, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Google Maps is currently not installed. Display error message.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.google_maps_title)
					.setMessage(R.string.google_maps_text)
					.setPositiveButton(R.string.install_text, getGoogleMapsListener())
					.setNegativeButton(
							R.string.clear_reason_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}
					);

			builder.show();
		}
	}

	/**
	 * Process add Comment Options.
	 */
	private void onClickAddComment() {
		SessionData sessionData = SessionData.getInstance();

		if (analytics != null) {
			// Submit Analytics Request.
			AnalyticsEvent event =
					analytics.getEventClient()
							.createEvent("Add Comment")
							.withAttribute("Environment", sessionData.getEnvironment())
							.withAttribute("Username", sessionData.getUsername());

			// Record the Event.
			analytics.getEventClient().recordEvent(event);
		}

		Intent addCommentIntent = new Intent(getActivity(), AddCommentActivity.class);

		// AddCommentActivity receives the call's unique id under the key call_key.
		addCommentIntent.putExtra("call_key", call.getUniqueId());

		startActivity(addCommentIntent);
	}

	/**
	 * Open the {@link MileageCaptureActivity} for the current Call.
	 */
	private void onClickCaptureMileage() {
		Intent mileageIntent = new Intent(getActivity(), MileageCaptureActivity.class);

		// MileageCaptureActivity receives the call id under callKey, plus the host activity's
		// simple name as caller.
		mileageIntent.putExtra("callKey", call.getUniqueId());
		mileageIntent.putExtra("caller", getActivity().getClass().getSimpleName());

		startActivity(mileageIntent);
	}

	/**
	 * Process Advancing the Call's Status.
	 */
	private void onClickNextStatus() {
		SessionData sessionData = SessionData.getInstance();

		if (analytics != null) {
			// Submit Analytics Request.
			AnalyticsEvent event =
					analytics.getEventClient()
							.createEvent("Next Status")
							.withAttribute("Environment", sessionData.getEnvironment())
							.withAttribute("Username", sessionData.getUsername());

			// Record the Event.
			analytics.getEventClient().recordEvent(event);
		}

		// When the next status is ER, the user first picks an ETA in a dialog opened with type ET.
		// The ETA and ER then go to updateStatus, which falls through to
		// D3MEConnector.updateStatus. Any other code goes straight to updateStatus with no ETA.
		final String nextStatus = CallUtils.getNextLogicalStatus(call);

		if ("ER".equals(nextStatus)) {
			NotAvailableETADialog.show(getContext(), "ET", new NotAvailableETADialog.ETADialogListener() {
				@Override
				public void onSelectETAChange(String eta) {
					// ETA'd Status Change.
					CallSummaryFragment.this.updateStatus(call, nextStatus, eta, getActivity());
				}
			});
		} else {
			// Standard Status Change.
			this.updateStatus(call, nextStatus, null, getActivity());
		}
	}

	/**
	 * Process Calls to update the current Status on the Incident.
	 *
	 * @param call The Non-Nullable {@link Call}.
	 * @param nextStatus The Non-Blank Status to Apply.
	 * @param eta A Nullable ETA to Apply during a Non-Validated Status.
	 * @param context The Context used to display dialogs and start activities.
	 */
	public void updateStatus(final Call call, final String nextStatus, String eta, final Context context) {
		// The guard also keeps the switch from receiving a null string, which would throw
		// NullPointerException. A null call or a blank status is only logged.
		if (call != null && !StringUtils.isBlank(nextStatus)) {
			final SessionData sessionData = SessionData.getInstance();

			switch(nextStatus) {
				// ET asks for an ETA in a dialog and sends it with updateEta; the eta parameter is
				// not used on this path.
				case "ET":
					NotAvailableETADialog.show(context, "ET", new NotAvailableETADialog.ETADialogListener() {
						@Override
						public void onSelectETAChange(String eta) {
							D3MEConnector.updateEta(call, eta);
						}
					});
					break;
				// With clear pending enabled, the call is cleared without resolution codes and the
				// activity navigates up to MainActivity. That path uses getActivity() rather than
				// the context argument, so the fragment must be attached.
				case "CL":
					// If Clear Pending Setting is Enabled, Skip Resolution Codes.
					if (sessionData.getConfiguration() != null  && sessionData.getConfiguration().isClearPending()) {
						// Clear the Call as Pending.
						D3MEConnector.clearCallPending(call);

						// Return the Application Home.
						this.getActivity().navigateUpTo(new Intent(sessionData.getApplicationContext(), MainActivity.class));
					} else {
						// Default Behavior.
						ClearCallReasonCodesDialog.show(context, new ClearCallReasonCodesDialog.ReasonSelectListener() {
							@Override
							public void onSelectReason(String reason) {
								// Navigate to Resolution Codes.
								Intent updateIntent = new Intent(context, ResolutionCodesActivity.class);
								updateIntent.putExtra("call_key", call.getUniqueId());
								updateIntent.putExtra("reason", reason);

								context.startActivity(updateIntent);
							}
						});
					}

					break;
				// CM and DC each collect a reason through their dialog before calling the
				// connector.
				case "CM":
					CalledMemberReasonCodesDialog.show(context, new CalledMemberReasonCodesDialog.StatusReasonListener() {
						@Override
						public void onSelectUpdateReason(String reason) {
							// Advance the Status.
							D3MEConnector.calledMember(call, reason);
						}
					});
					break;
				case "DC":
					DeclineCallReasonCodesDialog.show(context, new DeclineCallReasonCodesDialog.StatusReasonListener() {
						@Override
						public void onSelectUpdateReason(String reason) {
							// Decline the Call.
							D3MEConnector.declineCall(call, reason);
						}
					});
					break;
				// Every other code, including ER coming from onClickNextStatus, is sent directly
				// with the optional ETA.
				default:
					D3MEConnector.updateStatus(call, nextStatus, eta);
					break;
			}
		} else {
			Log.w(TAG, "Failed to Update Status. Invalid Request Data");
		}
	}

	/**
	 * Display the Call Details for the current Call.
	 */
	public void displayCallDetails() {
		// Starts the details screen through the host activity; call must be non-null here.
		Intent detailIntent = new Intent(getActivity(), CallDetailsActivity.class);

		detailIntent.putExtra("call_key", call.getUniqueId());

		getActivity().startActivity(detailIntent);
	}

	/**
	 * Display the Update Status screen.
	 */
	private void onClickUpdateStatus() {
		SessionData sessionData = SessionData.getInstance();

		if (analytics != null) {
			// Submit Analytics Request.
			AnalyticsEvent event =
					analytics.getEventClient()
							.createEvent("Update Status")
							.withAttribute("Environment", sessionData.getEnvironment())
							.withAttribute("Username", sessionData.getUsername());

			// Record the Event.
			analytics.getEventClient().recordEvent(event);
		}

		Intent updateIntent = new Intent(getActivity(), UpdateStatusActivity.class);

		// UpdateStatusActivity receives the call under call_key, the same key the comment and
		// details screens use.
		updateIntent.putExtra("call_key", call.getUniqueId());

		startActivity(updateIntent);
	}

	/**
	 * Tries the store app first through the market scheme. If no activity handles that scheme, it
	 * opens the web store page instead.
	 */
	public DialogInterface.OnClickListener getGoogleMapsListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					startActivity(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.google.android.apps.maps")
							)
					);
				} catch (ActivityNotFoundException e) {
					startActivity(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")
							)
					);
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored until a call is set. In Details mode a tap opens the action menu by
		// calling onLongClick with a null view; otherwise the host is told which call was
		// selected.
		if (call != null) {
			if (displayType == DisplayType.Details) {
				this.onLongClick(null);
			} else {
				mCallbacks.onItemSelected(call.getUniqueId());
			}
		}
	}

	/**
	 * Process Handling Status Transition Errors.
	 *
	 * @param message The error response body.
	 */
	@Override
	public void onErrorResponse(String message) {
		// Display a Toast Error Message.
		if (message.toLowerCase().contains("en-route")) {
			// Only error bodies containing "en-route", ignoring case, produce a toast; other
			// messages are dropped silently.
			Toast.makeText(this.getActivity(), R.string.max_enroute_error_toast, Toast.LENGTH_SHORT).show();
		}
	}
}
