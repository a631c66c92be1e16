// Part of the backend stand-in (StandInServer).
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A registered driver as the stand-in keeps it: account, money, orders, invites, locations. */
class Driver {
    String phone, token, firstName, lastName, melliCode, inviteCode, referralCode;
    String vehicleType, vehicleOptions, vehicleModel, suspensionType;
    String status = "active", pushId, sheba, muteOption;
    LocalDateTime registered = LocalDateTime.now(), mutedUntil;
    long credit;
    Long cashout;                    // the pending cashout amount, null when none is pending
    int demands;                     // driver_order_demand calls
    final List<Load> orders = new ArrayList<>();        // taken loads in the order they were taken
    final List<Transaction> transactions = new ArrayList<>();
    final Map<String, String> invites = new LinkedHashMap<>(); // invited number -> referral status label
    final List<Map<String, Object>> locations = new ArrayList<>();

    static class Transaction {
        long id, amount;  // amount > 0; the sign is in signed()
        boolean increase;
        String reason, comment;
        LocalDateTime time = LocalDateTime.now();

        long signed() {
            return increase ? amount : -amount;
        }
    }

    Transaction transaction(long id, long amount, String reason, String comment) {
        Transaction t = new Transaction();
        t.id = id;
        t.amount = Math.abs(amount);
        t.increase = amount >= 0;
        t.reason = reason;
        t.comment = comment;
        transactions.add(t);
        credit += amount;
        return t;
    }

    boolean muted() {
        return mutedUntil != null && mutedUntil.isAfter(LocalDateTime.now());
    }

    int open() {
        int n = 0;
        for (Load l : orders)
            if (!"delivered".equals(l.status)) n++;
        return n;
    }

    Load waitingForWaybill() {
        for (Load l : orders)
            if ("client_approved".equals(l.status)) return l;
        return null;
    }

    /** Club points of the deliveries made after the given time: 10 a load plus 1 for each 100 km. */
    int points(LocalDateTime since) {
        int p = 0;
        for (Load l : orders)
            if ("delivered".equals(l.status) && (since == null || l.delivered.isAfter(since)))
                p += 10 + (int) (l.km() / 100);
        return p;
    }
}
