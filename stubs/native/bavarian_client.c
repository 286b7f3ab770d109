/* Stand-in for the native client library bavarian_client_android and the car's head unit behind it (a device, not rebuilt):
 * it exports the UniFFI-style C functions that Java calls through JNA and plays the head unit ("NBT EVO")
 * itself, computing every answer from the inputs. A client keeps the car network it was given, the head
 * unit's address once found, whether SSH is on and which agent is installed; the app bundles agent 1.4.0.
 * The agent already on the head unit when a client is created comes from the environment variable
 * BAVARIAN_STUB_INSTALLED_AGENT (unset or empty: none). Each step (find the head unit, enable SSH, install
 * the agent, pair) is checked synchronously (Busy, bad address, missing user, no network), then runs on
 * its own detached thread, reporting events to its listener 60 ms apart; stop makes the running step end
 * with "Stopped." and done(false). Plain C11 + pthreads + libc.
 */
#define _POSIX_C_SOURCE 200809L

#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define EXPORT __attribute__((visibility("default")))

/* ---------------------------------------------------------------- ABI types */

typedef struct {
    int64_t capacity;
    int64_t len;
    uint8_t *data;
} RustBuffer;

typedef struct {
    int8_t code;
    RustBuffer error_buf;
} RustCallStatus;

typedef struct {
    void (*uniffiFree)(uint64_t handle);
    uint64_t (*uniffiClone)(uint64_t handle);
    void (*line)(uint64_t h, RustBuffer kind, RustBuffer text, void *out_return, RustCallStatus *status);
    void (*pairingCode)(uint64_t h, RustBuffer code, void *out_return, RustCallStatus *status);
    void (*headUnitReported)(uint64_t h, RustBuffer address, void *out_return, RustCallStatus *status);
    void (*headUnit)(uint64_t h, RustBuffer head_unit, void *out_return, RustCallStatus *status);
    void (*agentInstalled)(uint64_t h, RustBuffer version, void *out_return, RustCallStatus *status);
    void (*agentDiffers)(uint64_t h, RustBuffer installed_optional_string, RustBuffer bundled, void *out_return,
                         RustCallStatus *status);
    void (*done)(uint64_t h, int8_t success, void *out_return, RustCallStatus *status);
} ListenerVTable;

enum { CALL_SUCCESS = 0, CALL_ERROR = 1, CALL_PANIC = 2 };
enum { LINE_INFO = 1, LINE_WARNING = 2, LINE_ERROR = 3, LINE_STEP = 4 };
enum { ERR_BUSY = 1, ERR_INVALID_ADDRESS = 2, ERR_MISSING_USER = 3, ERR_INVALID_NETWORK = 4, ERR_CANT_START = 5 };

#define BUNDLED_AGENT "1.4.0"
#define HEAD_UNIT_MODEL "NBT EVO"
#define ELLIPSIS "\xE2\x80\xA6" /* U+2026 in UTF-8 */
#define EVENT_PAUSE_NS 60000000L
#define CLIENT_MAGIC UINT64_C(0x426176436c69656e)   /* "BavClien" */
#define LISTENER_MAGIC UINT64_C(0x4261764c6973746e) /* "BavListn" */

/* ---------------------------------------------------------------- byte strings */

/* A byte string that may hold NULs; s is also NUL-terminated so it can be printed. */
typedef struct {
    char *s;
    size_t n;
} Str;

static Str str_lit(const char *s) {
    Str r = {(char *)s, strlen(s)};
    return r;
}

/* Joins count parts into a new malloc'd Str (NULL s if out of memory). */
static Str str_join(size_t count, const Str *parts) {
    size_t total = 0;
    for (size_t i = 0; i < count; i++) total += parts[i].n;
    Str r = {malloc(total + 1), total};
    if (r.s == NULL) {
        r.n = 0;
        return r;
    }
    size_t at = 0;
    for (size_t i = 0; i < count; i++) {
        if (parts[i].n > 0) memcpy(r.s + at, parts[i].s, parts[i].n);
        at += parts[i].n;
    }
    r.s[total] = '\0';
    return r;
}

static Str str_copy(Str s) { return str_join(1, &s); }

static void str_free(Str *s) {
    free(s->s);
    s->s = NULL;
    s->n = 0;
}

/* ---------------------------------------------------------------- buffers */

static RustBuffer buffer_alloc(size_t size) {
    RustBuffer b = {0, 0, NULL};
    b.data = calloc(size > 0 ? size : 1, 1);
    if (b.data == NULL) {
        fprintf(stderr, "bavarian_client: out of memory allocating %zu bytes\n", size);
        abort();
    }
    b.capacity = (int64_t)size;
    b.len = (int64_t)size;
    return b;
}

static void buffer_free(RustBuffer b) { free(b.data); }

static RustBuffer buffer_from_bytes(const char *bytes, size_t n) {
    RustBuffer b = buffer_alloc(n);
    if (n > 0) memcpy(b.data, bytes, n);
    return b;
}

static RustBuffer buffer_from_str(Str s) { return buffer_from_bytes(s.s, s.n); }

static void put_i32(uint8_t *p, int32_t v) {
    uint32_t u = (uint32_t)v;
    p[0] = (uint8_t)(u >> 24);
    p[1] = (uint8_t)(u >> 16);
    p[2] = (uint8_t)(u >> 8);
    p[3] = (uint8_t)u;
}

static RustBuffer buffer_from_i32(int32_t v) {
    RustBuffer b = buffer_alloc(4);
    put_i32(b.data, v);
    return b;
}

/* Optional<String> as a whole buffer: tag 1, i32 length, bytes (or just tag 0). */
static RustBuffer buffer_optional_string(const Str *s) {
    if (s == NULL) return buffer_alloc(1);
    RustBuffer b = buffer_alloc(1 + 4 + s->n);
    b.data[0] = 1;
    put_i32(b.data + 1, (int32_t)s->n);
    if (s->n > 0) memcpy(b.data + 5, s->s, s->n);
    return b;
}

/* Reads values out of a received buffer; any overrun clears ok. */
typedef struct {
    const uint8_t *p;
    int64_t len;
    int64_t pos;
    int ok;
} Reader;

static Reader reader_of(RustBuffer b) {
    Reader r = {b.data, b.data != NULL && b.len > 0 ? b.len : 0, 0, 1};
    return r;
}

static int reader_has(Reader *r, int64_t n) {
    if (!r->ok || n < 0 || r->len - r->pos < n) {
        r->ok = 0;
        return 0;
    }
    return 1;
}

static uint8_t read_u8(Reader *r) {
    if (!reader_has(r, 1)) return 0;
    return r->p[r->pos++];
}

static int32_t read_i32(Reader *r) {
    if (!reader_has(r, 4)) return 0;
    const uint8_t *p = r->p + r->pos;
    r->pos += 4;
    return (int32_t)(((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | (uint32_t)p[3]);
}

static uint64_t read_u64(Reader *r) {
    if (!reader_has(r, 8)) return 0;
    uint64_t v = 0;
    for (int i = 0; i < 8; i++) v = (v << 8) | r->p[r->pos + i];
    r->pos += 8;
    return v;
}

/* A String inside a buffer: i32 byte length, then the bytes. Returns a malloc'd copy. */
static Str read_string(Reader *r) {
    Str s = {NULL, 0};
    int32_t n = read_i32(r);
    if (!r->ok || !reader_has(r, n)) return s;
    Str view = {(char *)(r->p + r->pos), (size_t)n};
    r->pos += n;
    s = str_copy(view);
    if (s.s == NULL) r->ok = 0;
    return s;
}

/* Whole buffer consumed and nothing overran. */
static int reader_finished(const Reader *r) { return r->ok && r->pos == r->len; }

/* ---------------------------------------------------------------- call status */

static RustCallStatus scratch_status;

static RustCallStatus *status_or_scratch(RustCallStatus *status) {
    return status != NULL ? status : &scratch_status;
}

static void status_ok(RustCallStatus *status) {
    if (status == NULL) return;
    status->code = CALL_SUCCESS;
    status->error_buf.capacity = 0;
    status->error_buf.len = 0;
    status->error_buf.data = NULL;
}

static void status_panic(RustCallStatus *status, const char *message) {
    if (status == NULL || status == &scratch_status) {
        fprintf(stderr, "bavarian_client: %s\n", message);
        return;
    }
    status->code = CALL_PANIC;
    status->error_buf = buffer_from_str(str_lit(message));
}

/* A ClientException lowered into error_buf: i32 tag, then the text for the variants that carry one. */
static void status_error(RustCallStatus *status, int32_t tag, const Str *text) {
    if (status == NULL || status == &scratch_status) return;
    size_t size = 4 + (text != NULL ? 4 + text->n : 0);
    RustBuffer b = buffer_alloc(size);
    put_i32(b.data, tag);
    if (text != NULL) {
        put_i32(b.data + 4, (int32_t)text->n);
        if (text->n > 0) memcpy(b.data + 8, text->s, text->n);
    }
    status->code = CALL_ERROR;
    status->error_buf = b;
}

static void status_error_lit(RustCallStatus *status, int32_t tag, const char *text) {
    Str s = str_lit(text);
    status_error(status, tag, &s);
}

/* ---------------------------------------------------------------- the listener vtable */

static pthread_mutex_t vtable_lock = PTHREAD_MUTEX_INITIALIZER;
static ListenerVTable vtable;

static ListenerVTable current_vtable(void) {
    pthread_mutex_lock(&vtable_lock);
    ListenerVTable v = vtable;
    pthread_mutex_unlock(&vtable_lock);
    return v;
}

/* Reports a failed callback (code 2: error_buf is a UTF-8 message) and frees its buffer. */
static void check_callback(const RustCallStatus *st) {
    if (st->code == CALL_SUCCESS) return;
    const char *msg = (const char *)st->error_buf.data;
    int n = (msg != NULL && st->error_buf.len > 0) ? (int)st->error_buf.len : 0;
    if (st->code == CALL_PANIC)
        fprintf(stderr, "bavarian_client: listener failed: %.*s\n", n, n > 0 ? msg : "");
    else
        fprintf(stderr, "bavarian_client: listener failed (status %d): %.*s\n", (int)st->code, n, n > 0 ? msg : "");
    buffer_free(st->error_buf);
}

/* A listener living on the native side: an even handle (a pointer to this), forwarding every
 * call to a foreign (Java) listener handle through the vtable. */
typedef struct {
    uint64_t magic;
    uint64_t foreign;
} NativeListener;

static NativeListener *native_listener_of(uint64_t handle) {
    if (handle == 0 || (handle & 1) != 0) return NULL;
    NativeListener *l = (NativeListener *)(uintptr_t)handle;
    return l->magic == LISTENER_MAGIC ? l : NULL;
}

/* The foreign handle that calls for this listener handle go to: odd handles are foreign themselves,
 * even ones are native forwarding listeners. */
static uint64_t listener_target(uint64_t handle) {
    NativeListener *l = native_listener_of(handle);
    return l != NULL ? l->foreign : handle;
}

/* Gives up a listener handle owned by an operation: a foreign handle goes back through uniffiFree,
 * a native forwarding listener frees its foreign handle and itself. */
static void listener_release(uint64_t handle) {
    ListenerVTable v = current_vtable();
    NativeListener *l = native_listener_of(handle);
    uint64_t foreign = l != NULL ? l->foreign : handle;
    if (l != NULL) {
        l->magic = 0;
        free(l);
    }
    if (v.uniffiFree != NULL)
        v.uniffiFree(foreign);
    else
        fprintf(stderr, "bavarian_client: no listener vtable registered; listener %llu not released\n",
                (unsigned long long)foreign);
}

static void no_vtable(const char *what) {
    fprintf(stderr, "bavarian_client: no listener vtable registered; %s not delivered\n", what);
}

/* Event senders used by the operations: each allocates the buffers it hands over (Java owns them
 * afterwards) and reports a failed callback without stopping. */

static void send_line(uint64_t target, int32_t kind, Str text) {
    ListenerVTable v = current_vtable();
    RustBuffer k = buffer_from_i32(kind), t = buffer_from_str(text);
    if (v.line == NULL) {
        buffer_free(k);
        buffer_free(t);
        no_vtable("line");
        return;
    }
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    v.line(target, k, t, NULL, &st);
    check_callback(&st);
}

static void send_string(uint64_t target, int which, Str text) {
    ListenerVTable v = current_vtable();
    void (*fn)(uint64_t, RustBuffer, void *, RustCallStatus *) = NULL;
    const char *what = "";
    switch (which) {
        case 0: fn = v.pairingCode; what = "pairingCode"; break;
        case 1: fn = v.headUnitReported; what = "headUnitReported"; break;
        case 2: fn = v.headUnit; what = "headUnit"; break;
        default: fn = v.agentInstalled; what = "agentInstalled"; break;
    }
    RustBuffer b = buffer_from_str(text);
    if (fn == NULL) {
        buffer_free(b);
        no_vtable(what);
        return;
    }
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    fn(target, b, NULL, &st);
    check_callback(&st);
}

enum { SEND_PAIRING_CODE = 0, SEND_HEAD_UNIT_REPORTED = 1, SEND_HEAD_UNIT = 2, SEND_AGENT_INSTALLED = 3 };

static void send_agent_differs(uint64_t target, const Str *installed, Str bundled) {
    ListenerVTable v = current_vtable();
    RustBuffer a = buffer_optional_string(installed), b = buffer_from_str(bundled);
    if (v.agentDiffers == NULL) {
        buffer_free(a);
        buffer_free(b);
        no_vtable("agentDiffers");
        return;
    }
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    v.agentDiffers(target, a, b, NULL, &st);
    check_callback(&st);
}

static void send_done(uint64_t target, int success) {
    ListenerVTable v = current_vtable();
    if (v.done == NULL) {
        no_vtable("done");
        return;
    }
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    v.done(target, (int8_t)(success ? 1 : 0), NULL, &st);
    check_callback(&st);
}

/* ---------------------------------------------------------------- the client */

typedef struct {
    uint64_t magic;
    pthread_mutex_t lock;
    int refcount;
    /* the car network, if any */
    int has_network;
    Str interface_name;
    uint32_t phone_address; /* host byte order */
    uint8_t prefix;
    /* the head unit */
    int has_found;
    uint32_t found_address; /* host byte order */
    int ssh_enabled;
    int has_agent;
    Str installed_agent;
    /* the running operation */
    int running;
    int stop_requested;
    uint64_t rng;
} Client;

static Client *client_of(uint64_t handle, RustCallStatus *status) {
    Client *c = (Client *)(uintptr_t)handle;
    if (c == NULL || c->magic != CLIENT_MAGIC) {
        status_panic(status, "not a client handle");
        return NULL;
    }
    return c;
}

/* splitmix64; called with the client's lock held. */
static uint64_t client_random(Client *c) {
    uint64_t z = (c->rng += UINT64_C(0x9E3779B97F4A7C15));
    z = (z ^ (z >> 30)) * UINT64_C(0xBF58476D1CE4E5B9);
    z = (z ^ (z >> 27)) * UINT64_C(0x94D049BB133111EB);
    return z ^ (z >> 31);
}

static void format_ipv4(uint32_t host_order, char out[INET_ADDRSTRLEN]) {
    struct in_addr a;
    a.s_addr = htonl(host_order);
    if (inet_ntop(AF_INET, &a, out, INET_ADDRSTRLEN) == NULL) snprintf(out, INET_ADDRSTRLEN, "0.0.0.0");
}

/* Parses a dotted quad; a string with a NUL inside it is not one. */
static int parse_ipv4(Str s, uint32_t *host_order) {
    struct in_addr a;
    if (s.s == NULL || memchr(s.s, '\0', s.n) != NULL) return 0;
    if (inet_pton(AF_INET, s.s, &a) != 1) return 0;
    if (host_order != NULL) *host_order = ntohl(a.s_addr);
    return 1;
}

/* The head unit's address on the car network: the first usable host, or the second when the
 * phone itself has the first. Called with the lock held and a network set. */
static uint32_t car_address(const Client *c) {
    uint32_t mask = c->prefix == 0 ? 0 : UINT32_C(0xFFFFFFFF) << (32 - c->prefix);
    uint32_t network = c->phone_address & mask;
    uint32_t first = network + 1;
    return first == c->phone_address ? network + 2 : first;
}

/* ---------------------------------------------------------------- operations */

typedef enum { OP_FIND_HEAD_UNIT, OP_ENABLE_SSH, OP_INSTALL, OP_PAIR } OpKind;

typedef struct {
    Client *client;
    uint64_t listener; /* as given: released once at the end */
    uint64_t target;   /* the foreign handle events go to */
    OpKind kind;
    char address[INET_ADDRSTRLEN + 1]; /* the head unit's address for this operation */
    Str text_address;                  /* the same, as the user typed it (login ip) or formatted */
    Str interface_name;                /* find_head_unit */
    Str user;                          /* install */
    int force;                         /* install */
} Operation;

static void operation_free(Operation *op) {
    str_free(&op->text_address);
    str_free(&op->interface_name);
    str_free(&op->user);
    free(op);
}

enum { OUTCOME_STOPPED = -1, OUTCOME_FAILED = 0, OUTCOME_SUCCEEDED = 1 };

/* The pause after an event; returns 0 if a stop was asked for meanwhile. */
static int pause_then_go_on(Operation *op) {
    struct timespec ts = {0, EVENT_PAUSE_NS};
    while (nanosleep(&ts, &ts) != 0 && errno == EINTR) {
    }
    pthread_mutex_lock(&op->client->lock);
    int stop = op->client->stop_requested;
    pthread_mutex_unlock(&op->client->lock);
    return !stop;
}

#define EVENT(call)                                          \
    do {                                                     \
        call;                                                \
        if (!pause_then_go_on(op)) return OUTCOME_STOPPED;   \
    } while (0)

#define LINE(kind, ...) EVENT(line_parts(op, kind, sizeof((Str[]){__VA_ARGS__}) / sizeof(Str), (Str[]){__VA_ARGS__}))

static void line_parts(Operation *op, int32_t kind, size_t count, const Str *parts) {
    Str text = str_join(count, parts);
    if (text.s == NULL) text = str_copy(str_lit(""));
    send_line(op->target, kind, text);
    str_free(&text);
}

static Str pairing_code(Client *c) {
    char code[8];
    pthread_mutex_lock(&c->lock);
    uint64_t r = client_random(c);
    pthread_mutex_unlock(&c->lock);
    snprintf(code, sizeof code, "%06u", (unsigned)(r % 1000000u));
    return str_copy(str_lit(code));
}

static int pair_with_agent(Operation *op) {
    Str code = pairing_code(op->client);
    send_string(op->target, SEND_PAIRING_CODE, code);
    str_free(&code);
    if (!pause_then_go_on(op)) return OUTCOME_STOPPED;
    LINE(LINE_STEP, str_lit("Waiting for the phone to pair" ELLIPSIS));
    LINE(LINE_INFO, str_lit("The phone is paired."));
    return OUTCOME_SUCCEEDED;
}

static int run_find_head_unit(Operation *op) {
    LINE(LINE_STEP, str_lit("Looking for the head unit on "), op->interface_name, str_lit(ELLIPSIS));
    EVENT(send_string(op->target, SEND_HEAD_UNIT, str_lit(HEAD_UNIT_MODEL)));
    uint32_t found = 0;
    parse_ipv4(str_lit(op->address), &found);
    pthread_mutex_lock(&op->client->lock);
    op->client->has_found = 1;
    op->client->found_address = found;
    pthread_mutex_unlock(&op->client->lock);
    EVENT(send_string(op->target, SEND_HEAD_UNIT_REPORTED, str_lit(op->address)));
    LINE(LINE_INFO, str_lit("Found " HEAD_UNIT_MODEL " at "), str_lit(op->address), str_lit("."));
    return OUTCOME_SUCCEEDED;
}

static int run_enable_ssh(Operation *op) {
    LINE(LINE_STEP, str_lit("Enabling SSH on "), op->text_address, str_lit(ELLIPSIS));
    LINE(LINE_STEP, str_lit("Restarting the SSH service" ELLIPSIS));
    pthread_mutex_lock(&op->client->lock);
    op->client->ssh_enabled = 1;
    pthread_mutex_unlock(&op->client->lock);
    LINE(LINE_INFO, str_lit("SSH is enabled on "), op->text_address, str_lit("."));
    return OUTCOME_SUCCEEDED;
}

static int run_install(Operation *op) {
    Client *c = op->client;
    LINE(LINE_STEP, str_lit("Connecting to "), op->user, str_lit("@"), op->text_address, str_lit(ELLIPSIS));
    pthread_mutex_lock(&c->lock);
    Str installed = {NULL, 0};
    int differs = c->has_agent && !(c->installed_agent.n == strlen(BUNDLED_AGENT) &&
                                    memcmp(c->installed_agent.s, BUNDLED_AGENT, c->installed_agent.n) == 0);
    if (differs) installed = str_copy(c->installed_agent);
    pthread_mutex_unlock(&c->lock);
    if (differs && !op->force) {
        send_agent_differs(op->target, &installed, str_lit(BUNDLED_AGENT));
        if (!pause_then_go_on(op)) {
            str_free(&installed);
            return OUTCOME_STOPPED;
        }
        line_parts(op, LINE_WARNING, 3,
                   (Str[]){str_lit("nbtagent "), installed, str_lit(" is on the head unit; this app brings " BUNDLED_AGENT ".")});
        str_free(&installed);
        if (!pause_then_go_on(op)) return OUTCOME_STOPPED;
        return OUTCOME_FAILED;
    }
    str_free(&installed);
    LINE(LINE_STEP, str_lit("Uploading nbtagent " BUNDLED_AGENT ELLIPSIS));
    pthread_mutex_lock(&c->lock);
    str_free(&c->installed_agent);
    c->installed_agent = str_copy(str_lit(BUNDLED_AGENT));
    c->has_agent = 1;
    pthread_mutex_unlock(&c->lock);
    EVENT(send_string(op->target, SEND_AGENT_INSTALLED, str_lit(BUNDLED_AGENT)));
    LINE(LINE_STEP, str_lit("Starting the agent" ELLIPSIS));
    return pair_with_agent(op);
}

static int run_pair(Operation *op) {
    LINE(LINE_STEP, str_lit("Connecting to the agent at "), op->text_address, str_lit(ELLIPSIS));
    pthread_mutex_lock(&op->client->lock);
    int has_agent = op->client->has_agent;
    pthread_mutex_unlock(&op->client->lock);
    if (!has_agent) {
        LINE(LINE_ERROR, str_lit("nbtagent isn't installed on the head unit: install it first."));
        return OUTCOME_FAILED;
    }
    return pair_with_agent(op);
}

static void *operation_main(void *arg) {
    Operation *op = arg;
    int outcome;
    switch (op->kind) {
        case OP_FIND_HEAD_UNIT: outcome = run_find_head_unit(op); break;
        case OP_ENABLE_SSH: outcome = run_enable_ssh(op); break;
        case OP_INSTALL: outcome = run_install(op); break;
        default: outcome = run_pair(op); break;
    }
    if (outcome == OUTCOME_STOPPED) {
        send_line(op->target, LINE_WARNING, str_lit("Stopped."));
        struct timespec ts = {0, EVENT_PAUSE_NS};
        while (nanosleep(&ts, &ts) != 0 && errno == EINTR) {
        }
    }
    pthread_mutex_lock(&op->client->lock);
    op->client->running = 0;
    op->client->stop_requested = 0;
    pthread_mutex_unlock(&op->client->lock);
    send_done(op->target, outcome == OUTCOME_SUCCEEDED);
    listener_release(op->listener);
    operation_free(op);
    return NULL;
}

/* Starts op on its own detached thread; the client is already marked running. On failure the
 * mark is undone, the listener released and a panic reported. */
static void operation_start(Operation *op, RustCallStatus *status) {
    pthread_attr_t attr;
    pthread_t thread;
    int rc = pthread_attr_init(&attr);
    if (rc == 0) {
        pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
        rc = pthread_create(&thread, &attr, operation_main, op);
        pthread_attr_destroy(&attr);
    }
    if (rc != 0) {
        pthread_mutex_lock(&op->client->lock);
        op->client->running = 0;
        pthread_mutex_unlock(&op->client->lock);
        listener_release(op->listener);
        operation_free(op);
        status_panic(status, "couldn't start the operation's thread");
    }
}

static Operation *operation_new(Client *c, OpKind kind, uint64_t listener) {
    Operation *op = calloc(1, sizeof *op);
    if (op == NULL) return NULL;
    op->client = c;
    op->kind = kind;
    op->listener = listener;
    op->target = listener_target(listener);
    return op;
}

/* A login as received: present or not, and its three strings. */
typedef struct {
    int present;
    Str ip, user, password;
} Login;

static void login_free(Login *l) {
    str_free(&l->ip);
    str_free(&l->user);
    str_free(&l->password);
}

/* Decodes a Login (with_tag: an Optional<Login>) from a whole buffer and frees the buffer. */
static int login_decode(RustBuffer buf, int with_tag, Login *out) {
    Reader r = reader_of(buf);
    memset(out, 0, sizeof *out);
    uint8_t tag = with_tag ? read_u8(&r) : 1;
    if (r.ok && tag == 1) {
        out->present = 1;
        out->ip = read_string(&r);
        out->user = read_string(&r);
        out->password = read_string(&r);
    } else if (tag != 0) {
        r.ok = 0;
    }
    int ok = reader_finished(&r);
    buffer_free(buf);
    if (!ok) login_free(out);
    return ok;
}

/* The address a step on the head unit uses: the login's ip when given, else the found address,
 * else the car address of the network. Called with the lock held; sets an error and returns 0 when
 * there is none. */
static int resolve_address(Client *c, const Login *login, Operation *op, RustCallStatus *status) {
    if (login->present && login->ip.n > 0) {
        uint32_t a;
        if (!parse_ipv4(login->ip, &a)) {
            status_error(status, ERR_INVALID_ADDRESS, &login->ip);
            return 0;
        }
        format_ipv4(a, op->address);
        op->text_address = str_copy(login->ip);
        return 1;
    }
    if (c->has_found)
        format_ipv4(c->found_address, op->address);
    else if (c->has_network)
        format_ipv4(car_address(c), op->address);
    else {
        status_error_lit(status, ERR_CANT_START,
                         "the head unit's address isn't known: find the head unit or type its address");
        return 0;
    }
    op->text_address = str_copy(str_lit(op->address));
    return 1;
}

/* Shared shape of the four steps: checks under the lock (Busy first, then the step's own checks),
 * marks the client running and starts the thread; any refusal releases the listener. */
static void begin_operation(uint64_t handle, OpKind kind, Login *login, int force, uint64_t listener,
                            RustCallStatus *status) {
    status_ok(status);
    Client *c = client_of(handle, status);
    if (c == NULL) {
        listener_release(listener);
        return;
    }
    Operation *op = operation_new(c, kind, listener);
    if (op == NULL) {
        listener_release(listener);
        status_panic(status, "out of memory");
        return;
    }
    int accepted = 0;
    pthread_mutex_lock(&c->lock);
    if (c->running) {
        status_error(status, ERR_BUSY, NULL);
    } else {
        switch (kind) {
            case OP_FIND_HEAD_UNIT:
                if (!c->has_network) {
                    status_error_lit(status, ERR_CANT_START,
                                     "there's no car network: connect the phone to the car by USB and turn on "
                                     "USB tethering");
                } else {
                    format_ipv4(car_address(c), op->address);
                    op->text_address = str_copy(str_lit(op->address));
                    op->interface_name = str_copy(c->interface_name);
                    accepted = 1;
                }
                break;
            case OP_INSTALL:
                if (!parse_ipv4(login->ip, NULL)) {
                    status_error(status, ERR_INVALID_ADDRESS, &login->ip);
                } else if (login->user.n == 0) {
                    status_error(status, ERR_MISSING_USER, NULL);
                } else {
                    accepted = resolve_address(c, login, op, status);
                    op->user = str_copy(login->user);
                    op->force = force;
                }
                break;
            default:
                accepted = resolve_address(c, login, op, status);
                break;
        }
        if (accepted) {
            c->running = 1;
            c->stop_requested = 0;
        }
    }
    pthread_mutex_unlock(&c->lock);
    if (!accepted) {
        listener_release(listener);
        operation_free(op);
        return;
    }
    operation_start(op, status);
}

/* ---------------------------------------------------------------- exports: buffers and vtable */

EXPORT RustBuffer ffi_bavarian_client_android_rustbuffer_alloc(int64_t size, RustCallStatus *status) {
    status_ok(status);
    if (size < 0) {
        RustBuffer none = {0, 0, NULL};
        status_panic(status, "a buffer can't have a negative size");
        return none;
    }
    return buffer_alloc((size_t)size);
}

EXPORT void ffi_bavarian_client_android_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    status_ok(status);
    buffer_free(buf);
}

EXPORT void uniffi_bavarian_client_android_fn_init_callback_vtable_listener(ListenerVTable v) {
    pthread_mutex_lock(&vtable_lock);
    vtable = v;
    pthread_mutex_unlock(&vtable_lock);
}

/* ---------------------------------------------------------------- exports: client */

EXPORT uint64_t uniffi_bavarian_client_android_fn_constructor_client_new(RustCallStatus *status) {
    status_ok(status);
    Client *c = calloc(1, sizeof *c);
    if (c == NULL) {
        status_panic(status, "out of memory");
        return 0;
    }
    pthread_mutex_init(&c->lock, NULL);
    c->magic = CLIENT_MAGIC;
    c->refcount = 1;
    const char *agent = getenv("BAVARIAN_STUB_INSTALLED_AGENT");
    if (agent != NULL && agent[0] != '\0') {
        c->installed_agent = str_copy(str_lit(agent));
        c->has_agent = c->installed_agent.s != NULL;
    }
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    c->rng = ((uint64_t)now.tv_sec * UINT64_C(1000000000) + (uint64_t)now.tv_nsec) ^ (uint64_t)(uintptr_t)c;
    return (uint64_t)(uintptr_t)c;
}

EXPORT uint64_t uniffi_bavarian_client_android_fn_clone_client(uint64_t handle, RustCallStatus *status) {
    status_ok(status);
    Client *c = client_of(handle, status);
    if (c == NULL) return 0;
    pthread_mutex_lock(&c->lock);
    c->refcount++;
    pthread_mutex_unlock(&c->lock);
    return handle;
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_set_car_network(uint64_t client, RustBuffer optional_network,
                                                                          RustCallStatus *status) {
    status_ok(status);
    Reader r = reader_of(optional_network);
    uint8_t tag = read_u8(&r);
    Str interface_name = {NULL, 0}, address = {NULL, 0};
    uint8_t prefix = 0;
    if (r.ok && tag == 1) {
        if (read_u8(&r) == 1) read_u64(&r); /* the network's handle: not needed here */
        interface_name = read_string(&r);
        address = read_string(&r);
        prefix = read_u8(&r);
    } else if (tag != 0) {
        r.ok = 0;
    }
    int well_formed = reader_finished(&r);
    buffer_free(optional_network);

    Client *c = well_formed ? client_of(client, status) : NULL;
    if (!well_formed) status_panic(status, "malformed CarNetwork buffer");
    if (c != NULL) {
        uint32_t phone = 0;
        pthread_mutex_lock(&c->lock);
        if (c->running) {
            status_error(status, ERR_BUSY, NULL);
        } else if (tag == 0) {
            c->has_network = 0;
            str_free(&c->interface_name);
        } else if (interface_name.n == 0) {
            status_error_lit(status, ERR_INVALID_NETWORK, "the network has no interface");
        } else if (!parse_ipv4(address, &phone)) {
            Str reason = str_join(2, (Str[]){address, str_lit(" isn't an IPv4 address")});
            status_error(status, ERR_INVALID_NETWORK, &reason);
            str_free(&reason);
        } else if (prefix == 0 || prefix > 30) {
            char reason[64];
            snprintf(reason, sizeof reason, "a /%u network has no room for the head unit", (unsigned)prefix);
            status_error_lit(status, ERR_INVALID_NETWORK, reason);
        } else {
            str_free(&c->interface_name);
            c->interface_name = interface_name;
            interface_name.s = NULL;
            c->phone_address = phone;
            c->prefix = prefix;
            c->has_network = 1;
            c->has_found = 0;
        }
        pthread_mutex_unlock(&c->lock);
    }
    str_free(&interface_name);
    str_free(&address);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_find_head_unit(uint64_t client, uint64_t listener,
                                                                         RustCallStatus *status) {
    Login none;
    memset(&none, 0, sizeof none);
    begin_operation(client, OP_FIND_HEAD_UNIT, &none, 0, listener, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_enable_ssh(uint64_t client, RustBuffer optional_login,
                                                                     uint64_t listener, RustCallStatus *status) {
    Login login;
    if (!login_decode(optional_login, 1, &login)) {
        status_ok(status);
        listener_release(listener);
        status_panic(status, "malformed Optional<Login> buffer");
        return;
    }
    begin_operation(client, OP_ENABLE_SSH, &login, 0, listener, status);
    login_free(&login);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_install(uint64_t client, RustBuffer login_buf, int8_t force,
                                                                  uint64_t listener, RustCallStatus *status) {
    Login login;
    if (!login_decode(login_buf, 0, &login)) {
        status_ok(status);
        listener_release(listener);
        status_panic(status, "malformed Login buffer");
        return;
    }
    begin_operation(client, OP_INSTALL, &login, force != 0, listener, status);
    login_free(&login);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_pair(uint64_t client, RustBuffer optional_login,
                                                               uint64_t listener, RustCallStatus *status) {
    Login login;
    if (!login_decode(optional_login, 1, &login)) {
        status_ok(status);
        listener_release(listener);
        status_panic(status, "malformed Optional<Login> buffer");
        return;
    }
    begin_operation(client, OP_PAIR, &login, 0, listener, status);
    login_free(&login);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_stop(uint64_t client, RustCallStatus *status) {
    status_ok(status);
    Client *c = client_of(client, status);
    if (c == NULL) return;
    pthread_mutex_lock(&c->lock);
    if (c->running) c->stop_requested = 1;
    pthread_mutex_unlock(&c->lock);
}

/* ---------------------------------------------------------------- exports: native listeners */

EXPORT uint64_t uniffi_bavarian_client_android_fn_clone_listener(uint64_t handle, RustCallStatus *status) {
    status_ok(status);
    ListenerVTable v = current_vtable();
    if (v.uniffiClone == NULL) {
        status_panic(status, "no listener vtable registered");
        return 0;
    }
    NativeListener *l = malloc(sizeof *l);
    if (l == NULL) {
        status_panic(status, "out of memory");
        return 0;
    }
    l->magic = LISTENER_MAGIC;
    l->foreign = v.uniffiClone(listener_target(handle));
    return (uint64_t)(uintptr_t)l;
}

/* The forwarding methods borrow the native listener and hand their buffers on to the foreign one. */

EXPORT void uniffi_bavarian_client_android_fn_method_listener_line(uint64_t handle, RustBuffer kind, RustBuffer text,
                                                                 RustCallStatus *status) {
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    ListenerVTable v = current_vtable();
    if (v.line == NULL) {
        buffer_free(kind);
        buffer_free(text);
        status_ok(status);
        status_panic(status, "no listener vtable registered");
        return;
    }
    v.line(listener_target(handle), kind, text, NULL, &st);
    *status_or_scratch(status) = st;
}

static void forward_string(uint64_t handle, int which, RustBuffer b, RustCallStatus *status) {
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    ListenerVTable v = current_vtable();
    void (*fn)(uint64_t, RustBuffer, void *, RustCallStatus *) =
        which == SEND_PAIRING_CODE         ? v.pairingCode
        : which == SEND_HEAD_UNIT_REPORTED ? v.headUnitReported
        : which == SEND_HEAD_UNIT          ? v.headUnit
                                           : v.agentInstalled;
    if (fn == NULL) {
        buffer_free(b);
        status_ok(status);
        status_panic(status, "no listener vtable registered");
        return;
    }
    fn(listener_target(handle), b, NULL, &st);
    *status_or_scratch(status) = st;
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_pairing_code(uint64_t handle, RustBuffer code,
                                                                         RustCallStatus *status) {
    forward_string(handle, SEND_PAIRING_CODE, code, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_head_unit_reported(uint64_t handle, RustBuffer summary,
                                                                               RustCallStatus *status) {
    forward_string(handle, SEND_HEAD_UNIT_REPORTED, summary, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_head_unit(uint64_t handle, RustBuffer head_unit,
                                                                      RustCallStatus *status) {
    forward_string(handle, SEND_HEAD_UNIT, head_unit, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_agent_installed(uint64_t handle, RustBuffer version,
                                                                            RustCallStatus *status) {
    forward_string(handle, SEND_AGENT_INSTALLED, version, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_agent_differs(uint64_t handle,
                                                                          RustBuffer installed_optional_string,
                                                                          RustBuffer bundled, RustCallStatus *status) {
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    ListenerVTable v = current_vtable();
    if (v.agentDiffers == NULL) {
        buffer_free(installed_optional_string);
        buffer_free(bundled);
        status_ok(status);
        status_panic(status, "no listener vtable registered");
        return;
    }
    v.agentDiffers(listener_target(handle), installed_optional_string, bundled, NULL, &st);
    *status_or_scratch(status) = st;
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_done(uint64_t handle, int8_t success,
                                                                 RustCallStatus *status) {
    RustCallStatus st;
    memset(&st, 0, sizeof st);
    ListenerVTable v = current_vtable();
    if (v.done == NULL) {
        status_ok(status);
        status_panic(status, "no listener vtable registered");
        return;
    }
    v.done(listener_target(handle), success, NULL, &st);
    *status_or_scratch(status) = st;
}
