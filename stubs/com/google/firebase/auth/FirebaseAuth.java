/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: a plain sign-in service kept in
 * this process. Email/password accounts live in memory; a Google credential signs in the account its id token
 * names. Results are real play-services Tasks completed on the main thread, as the SDK delivers them.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseAuth instance;

    private static final class Account {
        final FirebaseUser user;
        String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    /** Accounts by lower-cased email. */
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;
    private String languageCode;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** For tests: signs out and forgets every account. */
    public static synchronized void clearAccounts() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public void useAppLanguage() {
        languageCode = Locale.getDefault().toLanguageTag();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return onMainThread(() -> {
            checkEmail(email);
            if (accounts.containsKey(key(email))) {
                throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            }
            if (password.length() < 6) {
                throw new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]");
            }
            FirebaseUser user = new FirebaseUser(newUid(), email, null, null, false);
            accounts.put(key(email), new Account(user, password));
            return signIn(user);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return onMainThread(() -> {
            checkEmail(email);
            Account account = knownAccount(email);
            if (!password.equals(account.password)) {
                throw new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            return signIn(account.user);
        });
    }

    /**
     * Accepts GoogleAuthProvider.getCredential(idToken, null). The id token is read as a JWT (its signature is
     * not checked): claim "email" is required, "name", "picture" and "email_verified" are taken when present.
     * The account with that email is signed in, or made on first sign-in.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return onMainThread(() -> {
            JsonObject claims = readClaims(credential.getIdToken());
            String email = claims.get("email").getAsString();
            Account account = accounts.get(key(email));
            if (account == null) {
                FirebaseUser user = new FirebaseUser(newUid(), email, null, null, false);
                account = new Account(user, null);
                accounts.put(key(email), account);
            }
            FirebaseUser user = account.user;
            if (user.displayName == null && claims.has("name")) {
                user.displayName = claims.get("name").getAsString();
            }
            if (user.photoUrl == null && claims.has("picture")) {
                user.photoUrl = claims.get("picture").getAsString();
            }
            if (claims.has("email_verified") && claims.get("email_verified").getAsBoolean()) {
                user.emailVerified = true;
            }
            return signIn(user);
        });
    }

    /** Nothing is mailed; succeeds for a known email only. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return onMainThread(() -> {
            checkEmail(email);
            knownAccount(email);
            return null;
        });
    }

    private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private Account knownAccount(String email) throws FirebaseAuthException {
        Account account = accounts.get(key(email));
        if (account == null) {
            throw new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        return account;
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (!EMAIL.matcher(email).matches()) {
            throw new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    private static JsonObject readClaims(String idToken) throws FirebaseAuthException {
        try {
            String payload = idToken.split("\\.")[1];
            byte[] json = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JsonObject claims = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.has("email")) {
                return claims;
            }
        } catch (RuntimeException ignored) {
            // falls through to the SDK's error for a malformed credential
        }
        throw new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }

    /** Runs the request on the main thread and completes the task there, as the SDK delivers results. */
    private static <T> Task<T> onMainThread(Callable<T> request) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(request.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
