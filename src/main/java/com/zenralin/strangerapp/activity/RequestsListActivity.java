/*
 * Lists the user's pending profile requests and calls fetched from the server and lets the user
 * act on each one. loadRequests fills the shared requests list, which RequestsAdapter reads
 * directly, and showState then chooses between the list and an empty layout. Each card offers
 * actions by status: accepted requests open RequestProfileActivity, calls and missed calls can be
 * recalled after a coin check and server deduction, and other pending requests can be accepted or
 * declined. Every action that resolves a card sends a status update and then removes or changes
 * that card in place; removing the last card returns the user to home.
 */
package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityRequestsListBinding;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBinding;
import com.zenralin.strangerapp.databinding.ItemRequestCardBinding;
import com.zenralin.strangerapp.modal.PendingRequestsResponse;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestsListActivity extends AppCompatActivity {

    private static final String TAG = "RequestsList";

    private ActivityRequestsListBinding binding;
    private SessionManager sessionManager;
    /**
     * A single list is shared by the activity and the adapter. It is only changed in place through
     * clear, addAll and remove and is never reassigned, so the adapter always reads the current
     * contents.
     */
    private List<PendingRequestsResponse.ProfileRequest> requests = new ArrayList<>();
    /**
     * Created in setupRecyclerView; later notify calls assume it already exists.
     */
    private RequestsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_requests_list);
        sessionManager = new SessionManager(this);

        binding.btnBack.setOnClickListener(v -> finish());
        // Refresh reruns the full load, which clears the list and refills it from the server.
        binding.btnRefresh.setOnClickListener(v -> loadRequests());

        setupRecyclerView();
        // setupRecyclerView must run first, because a successful load calls notifyDataSetChanged
        // on the adapter.
        loadRequests();
    }

    private void setupRecyclerView() {
        adapter = new RequestsAdapter();
        binding.rvRequests.setLayoutManager(new LinearLayoutManager(this));
        binding.rvRequests.setAdapter(adapter);
    }

    private void loadRequests() {
        // With no stored user nothing is requested, and the views keep whatever state they already
        // had.
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null)
            return;
        int userId = sessionManager.getUser().getData().getId();

        // While loading, only the progress indicator is visible; both the list and the empty
        // layout are hidden.
        binding.progress.setVisibility(View.VISIBLE);
        binding.layoutEmpty.setVisibility(View.GONE);
        binding.rvRequests.setVisibility(View.GONE);

        RetrofitClient.getService().getPendingRequests("123", userId)
                .enqueue(new Callback<PendingRequestsResponse>() {
                    @Override
                    public void onResponse(Call<PendingRequestsResponse> call, Response<PendingRequestsResponse> response) {
                        binding.progress.setVisibility(View.GONE);
                        // A failed HTTP code, a missing body or a false status all go to the empty
                        // layout; on that path the list is not cleared, only hidden.
                        if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                            requests.clear();
                            List<PendingRequestsResponse.ProfileRequest> list = response.body().getRequests();
                            // A null request list is treated like an empty one, which showState
                            // then reports as empty.
                            if (list != null)
                                requests.addAll(list);
                            showState();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<PendingRequestsResponse> call, Throwable t) {
                        binding.progress.setVisibility(View.GONE);
                        Toast.makeText(RequestsListActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        showEmpty();
                    }
                });
    }

    /**
     * The whole list may have been replaced, so the adapter is told to rebind everything rather
     * than single items.
     */
    private void showState() {
        if (requests.isEmpty()) {
            showEmpty();
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.rvRequests.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmpty() {
        binding.rvRequests.setVisibility(View.GONE);
        binding.layoutEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The position passed in is the card's adapter position at tap time.
     */
    private void handleAccept(PendingRequestsResponse.ProfileRequest req, int position) {
        // If already accepted — just navigate to profile view
        if ("accepted".equals(req.getStatus())) {
            // Already-accepted requests skip the status call and open the profile straight away.
            openProfileActivity(req);
            return;
        }

        // Otherwise accept first, then navigate
        updateStatus(req.getId(), "accepted", () -> {
            // updateStatus runs this whether the server call succeeded or failed, so the card
            // always switches to "View Profile" and the profile opens either way.
            req.setStatus("accepted");
            if (adapter != null) adapter.notifyItemChanged(position);
            openProfileActivity(req);
        });
    }

    private void openProfileActivity(PendingRequestsResponse.ProfileRequest req) {
        Intent intent = new Intent(RequestsListActivity.this, RequestProfileActivity.class);
        // The key constants come from RequestProfileActivity, so both screens agree; any null
        // value sent here is replaced there by a default.
        intent.putExtra(RequestProfileActivity.EXTRA_REQUEST_ID, req.getId());
        intent.putExtra(RequestProfileActivity.EXTRA_REQUESTER_NAME, req.getRequesterName());
        intent.putExtra(RequestProfileActivity.EXTRA_REQUESTER_IMAGE, req.getRequesterImage());
        intent.putExtra(RequestProfileActivity.EXTRA_REQUESTER_AGE, req.getRequesterAge());
        intent.putExtra(RequestProfileActivity.EXTRA_REQUESTER_LOCATION, req.getRequesterLocation());
        intent.putExtra(RequestProfileActivity.EXTRA_VIDEO_URL, req.getVideoUrl());
        startActivity(intent);
    }

    private void handleDecline(PendingRequestsResponse.ProfileRequest req, int position) {
        // The card is removed only after the status request finishes, whatever its outcome.
        updateStatus(req.getId(), "declined", () -> {
            // Found again: an earlier removal may have moved it since the tap
            int index = requests.indexOf(req);
            // If the item is no longer in the list, for example because a refresh replaced the
            // contents in the meantime, nothing is removed.
            if (index < 0)
                return;
            // The item is looked up again instead of trusting the tap position. For example, with
            // [A, B, C], removing A first moves C from index 2 to index 1, and removing index 2
            // would then be out of range.
            requests.remove(index);
            adapter.notifyItemRemoved(index);
            // Declining the last remaining card leaves nothing to show, so the screen goes home.
            if (requests.isEmpty())
                goHome();
        });
    }

    /**
     * onDone runs after every outcome: when no user is stored (immediately, with no request sent),
     * on any HTTP response, and on a network failure. Callers' local UI changes therefore always
     * happen.
     */
    private void updateStatus(int requestId, String status, Runnable onDone) {
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null) {
            if (onDone != null) onDone.run();
            return;
        }
        int userId = sessionManager.getUser().getData().getId();
        RetrofitClient.getService()
                .updateProfileRequestStatus("123", requestId, userId, status)
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        if (onDone != null) onDone.run();
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        if (onDone != null) onDone.run();
                    }
                });
    }

    /**
     * Same balance gate as the call button on the profile screen: with a rate of 10, a balance of
     * 25 proceeds and a balance of 9 opens the wallet prompt.
     */
    private void handleRecall(PendingRequestsResponse.ProfileRequest req, int position) {
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null)
            return;

        int currentBalance = sessionManager.getUser().getData().getCoins();
        int requiredBalance = getCallRate();

        if (currentBalance < requiredBalance) {
            showBuyCoinsDialog();
            return;
        }

        // Enough balance — go through the coin-deduction + outgoing-call flow
        startRecallConnecting(req, position, requiredBalance);
    }

    /**
     * Returns the per-minute call rate from app settings.
     */
    private int getCallRate() {
        try {
            // Any exception while reading the settings, such as settings never having been stored,
            // yields 10.
            return sessionManager.getAppSettings().getData().getCallPriceMin();
        } catch (Exception e) {
            return 10; // safe fallback
        }
    }

    /**
     * Shows the same "Buy Coins" dialog used in the profile view flow.
     */
    private void showBuyCoinsDialog() {
        // Returning early avoids attaching a dialog to an activity that is closing.
        if (isFinishing()) return;
        try {
            Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogInsufficientBalanceBinding dialogBinding =
                    DialogInsufficientBalanceBinding.inflate(getLayoutInflater());

            dialogBinding.btnBuyCoins.setOnClickListener(v -> {
                dialog.dismiss();
                // The dialog is dismissed before the wallet opens, and the list stays underneath
                // it.
                startActivity(new Intent(this, WalletActivity.class));
            });

            dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Buy coins dialog error: " + e.getMessage());
        }
    }

    /**
     * Deducts coins via API then navigates to OutgoingFakeCallActivity.
     */
    private void startRecallConnecting(PendingRequestsResponse.ProfileRequest req, int position, int callRate) {
        // handleRecall already checked that the user and its data exist.
        int userId = sessionManager.getUser().getData().getId();

        RetrofitClient.getService().removeCoins("123", userId, callRate)
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        // UI work is skipped once the activity is finishing.
                        if (isFinishing()) return;
                        if (response.isSuccessful()) {
                            // The local wallet changes only after the server has accepted the
                            // deduction.
                            sessionManager.manageWallet(false, callRate);

                            // Update backend status to 'answered'
                            updateFakeCallStatusOnBackend(req.getId(), "answered");

                            // Navigate to the outgoing call screen
                            Intent intent = new Intent(RequestsListActivity.this, OutgoingFakeCallActivity.class);
                            // The outgoing screen gets only the name and the image, under the same
                            // keys RequestProfileActivity uses.
                            intent.putExtra("name", req.getRequesterName());
                            intent.putExtra("image", req.getRequesterImage());
                            startActivity(intent);

                            // The card is removed after navigation starts, and it is found again
                            // by indexOf because the tap position may be stale.
                            int index = requests.indexOf(req);
                            if (index >= 0) {
                                requests.remove(index);
                                adapter.notifyItemRemoved(index);
                                // When the last card is gone, goHome also finishes this screen, so
                                // the user does not return to an empty list.
                                if (requests.isEmpty()) {
                                    goHome();
                                }
                            }
                        } else {
                            // On a non-2xx response nothing is deducted locally and the card
                            // stays.
                            Toast.makeText(RequestsListActivity.this, "Transaction failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        // No deduction is made and the list is left unchanged.
                        Toast.makeText(RequestsListActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The status update is sent without waiting for it. Its result is only logged, and neither the
     * HTTP status nor the body is checked.
     */
    private void updateFakeCallStatusOnBackend(int requestId, String status) {
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null) return;
        int userId = sessionManager.getUser().getData().getId();
        RetrofitClient.getService().updateFakeCallStatus("123", requestId, userId, status)
            .enqueue(new Callback<AppSettings>() {
                @Override public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                    Log.d(TAG, "Fake call status updated to: " + status);
                }
                @Override public void onFailure(Call<AppSettings> call, Throwable t) {
                    Log.e(TAG, "Fake call status update failed: " + t.getMessage());
                }
            });
    }

    /**
     * The card is removed on both success and failure, so a declined call disappears locally even
     * if the server update did not go through.
     */
    private void handleCallDecline(PendingRequestsResponse.ProfileRequest req, int position) {
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null) return;
        int userId = sessionManager.getUser().getData().getId();

        RetrofitClient.getService().updateFakeCallStatus("123", req.getId(), userId, "declined")
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        // Looked up by item rather than by the tap position, for the same reason
                        // as in handleDecline.
                        int index = requests.indexOf(req);
                        if (index >= 0) {
                            requests.remove(index);
                            adapter.notifyItemRemoved(index);
                            if (requests.isEmpty())
                                goHome();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        int index = requests.indexOf(req);
                        if (index >= 0) {
                            requests.remove(index);
                            adapter.notifyItemRemoved(index);
                            if (requests.isEmpty())
                                goHome();
                        }
                    }
                });
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above it.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    // ─── Adapter ─────────────────────────────────────────────────────────────

    private class RequestsAdapter extends RecyclerView.Adapter<RequestsAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView adds the item view itself.
            ItemRequestCardBinding b = ItemRequestCardBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new VH(b);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // The bound position is passed along, but the click listeners read
            // getAdapterPosition() when clicked, so they get the card's current position.
            holder.bind(requests.get(position), position);
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }

        class VH extends RecyclerView.ViewHolder {
            ItemRequestCardBinding b;

            VH(@NonNull ItemRequestCardBinding binding) {
                super(binding.getRoot());
                this.b = binding;
            }

            /**
             * Card views are recycled, so each branch sets the decline button's visibility and the
             * accept label again. In the accepted branch the decline button keeps its old
             * listener, but it is hidden.
             */
            void bind(PendingRequestsResponse.ProfileRequest req, int position) {
                b.tvName.setText(req.getRequesterName());
                // Age is hidden when null or blank: "  " hides the view, while "30" shows "30
                // yrs".
                if (req.getRequesterAge() != null && !req.getRequesterAge().trim().isEmpty()) {
                    b.tvAge.setVisibility(View.VISIBLE);
                    b.tvAge.setText(req.getRequesterAge() + " yrs");
                } else {
                    b.tvAge.setVisibility(View.GONE);
                }
                b.tvLocation.setText(req.getRequesterLocation());

                // An empty URL uses the bundled drawable; otherwise Glide loads the image
                // asynchronously, with the same drawable as placeholder and on error.
                if (!req.getRequesterImage().isEmpty()) {
                    Glide.with(b.imgBg.getContext())
                            .load(req.getRequesterImage())
                            .centerCrop()
                            .placeholder(R.drawable.demo_user)
                            .error(R.drawable.demo_user)
                            .into(b.imgBg);
                } else {
                    b.imgBg.setImageResource(R.drawable.demo_user);
                }

                // Status is checked first, so an accepted call shows "View Profile" rather than
                // "Recall".
                if ("accepted".equals(req.getStatus())) {
                    // Fully accepted: single "View Profile" button, no decline
                    b.btnDecline.setVisibility(View.GONE);
                    b.tvAcceptLabel.setText("View Profile");
                    b.btnAccept.setOnClickListener(v -> RequestsListActivity.this.handleAccept(req, getAdapterPosition()));
                } else if (req.isCall()
                        || "missed".equals(req.getStatus())) {
                    // Call / missed call: replace the "Accept" button with a "Recall" button
                    b.btnDecline.setVisibility(View.VISIBLE);
                    // Recall goes through the coin check and deduction, while decline here uses
                    // the call-status endpoint rather than updateStatus.
                    b.tvAcceptLabel.setText("Recall");

                    b.btnAccept.setOnClickListener(v ->
                            RequestsListActivity.this.handleRecall(req, getAdapterPosition())
                    );

                    // Declining a call marks it as declined on the backend
                    b.btnDecline.setOnClickListener(v ->
                         RequestsListActivity.this.handleCallDecline(req, getAdapterPosition())
                    );

                } else {
                    // Pending normal request: Accept (also navigates) + Decline
                    b.btnDecline.setVisibility(View.VISIBLE);
                    // Accept sends the status and then opens the profile; decline removes the card
                    // once the status call returns.
                    b.tvAcceptLabel.setText("Accept");
                    b.btnAccept.setOnClickListener(v -> RequestsListActivity.this.handleAccept(req, getAdapterPosition()));
                    b.btnDecline.setOnClickListener(v -> RequestsListActivity.this.handleDecline(req, getAdapterPosition()));
                }
            }
        }
    }
}
