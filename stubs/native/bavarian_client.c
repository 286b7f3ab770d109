/* Stand-in for the native client library bavarian_client_android and the car's head unit behind it (a device, not rebuilt):
 * it exports the UniFFI-style C functions that Java calls through JNA and plays the head unit ("NBT EVO")
 * itself, computing every answer from the inputs. A client keeps the car network it was given, the head
 * unit's address once found, whether SSH is on and which agent is installed; the app bundles agent 1.4.0.
 * The agent already on the head unit when a client is created comes from the environment variable
 * BAVARIAN_STUB_INSTALLED_AGENT (unset or empty: none). Each step (find the head unit, enable SSH, install
 * the agent, pair) is checked synchronously (Busy, bad address, missing user, no network), then runs on
 * its own detached thread, reporting events to its listener 60 ms apart; stop makes the running step end
 * with "Stopped." and done(false). Handles and buffers from Java are trusted as they come.
 * Plain C11 + pthreads + libc.
 */
#define _POSIX_C_SOURCE 200809L

#include <arpa/inet.h>
#include <errno.h>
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
    int8_t code; /* 0 success, 1 error (error_buf: the lowered error), 2 panic (error_buf: a message) */
    RustBuffer error_buf;
} RustCallStatus;

typedef void (*StringMethod)(uint64_t h, RustBuffer text, void *out_return, RustCallStatus *status);

typedef struct {
    void (*uniffiFree)(uint64_t handle);
    uint64_t (*uniffiClone)(uint64_t handle);
    void (*line)(uint64_t h, RustBuffer kind, RustBuffer text, void *out_return, RustCallStatus *status);
    StringMethod pairingCode;
    StringMethod headUnitReported;
    StringMethod headUnit;
    StringMethod agentInstalled;
    void (*agentDiffers)(uint64_t h, RustBuffer installed, RustBuffer bundled, void *out_return, RustCallStatus *status);
    void (*done)(uint64_t h, int8_t success, void *out_return, RustCallStatus *status);
} ListenerVTable;

enum { CALL_ERROR = 1 };
enum { LINE_INFO = 1, LINE_WARNING = 2, LINE_ERROR = 3, LINE_STEP = 4 };
enum { ERR_BUSY = 1, ERR_INVALID_ADDRESS = 2, ERR_MISSING_USER = 3, ERR_INVALID_NETWORK = 4, ERR_CANT_START = 5 };

#define BUNDLED_AGENT "1.4.0"
#define HEAD_UNIT_MODEL "NBT EVO"
#define ELLIPSIS "\xE2\x80\xA6" /* U+2026 in UTF-8 */

/* ---------------------------------------------------------------- memory, text and buffers */

static void *alloc(size_t size) {
    void *p = calloc(size > 0 ? size : 1, 1);
    if (p == NULL) abort();
    return p;
}

static char *copy(const char *s) { return memcpy(alloc(strlen(s) + 1), s, strlen(s) + 1); }

/* printf into a new string. */
static char *vformat(const char *fmt, va_list args) {
    va_list again;
    va_copy(again, args);
    int n = vsnprintf(NULL, 0, fmt, args);
    char *s = alloc((size_t)n + 1);
    vsnprintf(s, (size_t)n + 1, fmt, again);
    va_end(again);
    return s;
}

static RustBuffer buffer_alloc(size_t size) {
    RustBuffer b = {(int64_t)size, (int64_t)size, alloc(size)};
    return b;
}

/* Numbers inside buffers are big-endian, as Java writes them. */
static void put_i32(uint8_t *p, size_t v) {
    for (int i = 0; i < 4; i++) p[i] = (uint8_t)(v >> (24 - 8 * i));
}

/* A String as a whole buffer: just its bytes. */
static RustBuffer buffer_of_string(const char *s) {
    RustBuffer b = buffer_alloc(strlen(s));
    memcpy(b.data, s, strlen(s));
    return b;
}

/* A present Optional<String> as a whole buffer: tag 1, i32 length, the bytes. */
static RustBuffer buffer_of_present_string(const char *s) {
    RustBuffer b = buffer_alloc(5 + strlen(s));
    b.data[0] = 1;
    put_i32(b.data + 1, strlen(s));
    memcpy(b.data + 5, s, strlen(s));
    return b;
}

static uint8_t read_u8(const uint8_t **p) { return *(*p)++; }

/* A String inside a buffer: i32 byte length, then the bytes. Returns a new C string. */
static char *read_string(const uint8_t **p) {
    const uint8_t *q = *p;
    size_t n = (size_t)q[0] << 24 | (size_t)q[1] << 16 | (size_t)q[2] << 8 | q[3];
    char *s = memcpy(alloc(n + 1), q + 4, n);
    *p += 4 + n;
    return s;
}

/* Refuses a call with a ClientException lowered into the status: i32 tag, then the text (printf-style) for
 * the variants that carry one. */
static void fail(RustCallStatus *status, uint32_t tag, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    char *text = fmt != NULL ? vformat(fmt, args) : NULL;
    va_end(args);
    size_t n = text != NULL ? strlen(text) : 0;
    status->code = CALL_ERROR;
    status->error_buf = buffer_alloc(text != NULL ? 8 + n : 4);
    put_i32(status->error_buf.data, tag);
    if (text != NULL) {
        put_i32(status->error_buf.data + 4, n);
        memcpy(status->error_buf.data + 8, text, n);
    }
    free(text);
}

/* ---------------------------------------------------------------- listeners */

static ListenerVTable vtable; /* registered by Java when it loads the library */

/* A listener living on the native side: an even handle (a pointer to this), forwarding every call to a
 * foreign (Java) listener handle, which is odd. */
typedef struct {
    uint64_t foreign;
} NativeListener;

/* The foreign handle that calls for this listener handle go to. */
static uint64_t listener_target(uint64_t handle) {
    return (handle & 1) ? handle : ((NativeListener *)(uintptr_t)handle)->foreign;
}

/* Gives up a listener handle owned by an operation, along with a native forwarding listener. */
static void listener_release(uint64_t handle) {
    vtable.uniffiFree(listener_target(handle));
    if (!(handle & 1)) free((NativeListener *)(uintptr_t)handle);
}

/* Reports a callback that failed (status 2: error_buf holds a UTF-8 message) and frees the message. */
static void check_callback(RustCallStatus *st) {
    if (st->code == 0) return;
    fprintf(stderr, "bavarian_client: listener failed: %.*s\n", (int)st->error_buf.len, (char *)st->error_buf.data);
    free(st->error_buf.data);
}

/* ---------------------------------------------------------------- the client */

typedef struct {
    pthread_mutex_t lock;
    /* the car network, if any */
    int has_network;
    char *interface_name;
    uint32_t phone_address; /* host byte order */
    uint8_t prefix;
    /* the head unit */
    int has_found;
    uint32_t found_address; /* host byte order */
    int ssh_enabled;
    char *installed_agent; /* NULL: none */
    /* the running operation */
    int running;
    int stop_requested;
    uint64_t rng;
} Client;

static int parse_ipv4(const char *s, uint32_t *host_order) {
    struct in_addr a;
    if (inet_pton(AF_INET, s, &a) != 1) return 0;
    if (host_order != NULL) *host_order = ntohl(a.s_addr);
    return 1;
}

static char *format_ipv4(uint32_t host_order) {
    char text[INET_ADDRSTRLEN];
    struct in_addr a = {htonl(host_order)};
    return copy(inet_ntop(AF_INET, &a, text, sizeof text));
}

/* The head unit's address on the car network: the first usable host, or the second when the phone itself
 * has the first. */
static uint32_t car_address(const Client *c) {
    uint32_t network = c->phone_address & (UINT32_C(0xFFFFFFFF) << (32 - c->prefix));
    return network + 1 == c->phone_address ? network + 2 : network + 1;
}

/* ---------------------------------------------------------------- operations */

typedef enum { OP_FIND_HEAD_UNIT, OP_ENABLE_SSH, OP_INSTALL, OP_PAIR } OpKind;
enum { STOPPED = -1, FAILED = 0, SUCCEEDED = 1 };

/* A login as received (the password is not needed); ip and user are NULL when there is none. */
typedef struct {
    char *ip, *user;
} Login;

typedef struct {
    Client *client;
    OpKind kind;
    Login login;
    int force;            /* install */
    uint64_t listener;    /* as given: released once at the end */
    uint64_t target;      /* the foreign handle events go to */
    char *address;        /* the head unit's address */
    char *other_agent;    /* install: the installed agent when it isn't the bundled one */
} Operation;

static void operation_free(Operation *op) {
    free(op->login.ip);
    free(op->login.user);
    free(op->address);
    free(op->other_agent);
    free(op);
}

/* The pause after an event; returns 0 if a stop was asked for meanwhile. */
static int go_on(Operation *op) {
    struct timespec ts = {0, 60000000L};
    while (nanosleep(&ts, &ts) != 0 && errno == EINTR) {
    }
    pthread_mutex_lock(&op->client->lock);
    int stop = op->client->stop_requested;
    pthread_mutex_unlock(&op->client->lock);
    return !stop;
}

/* An event, then the pause after it; ends the step when a stop was asked for. */
#define EVENT(call) do { call; if (!go_on(op)) return STOPPED; } while (0)

/* Event senders: each hands over new buffers (Java owns them afterwards) and reports a failed callback. */

static void say(Operation *op, uint32_t kind, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    char *text = vformat(fmt, args);
    va_end(args);
    RustBuffer k = buffer_alloc(4);
    put_i32(k.data, kind);
    RustCallStatus st = {0};
    vtable.line(op->target, k, buffer_of_string(text), NULL, &st);
    check_callback(&st);
    free(text);
}

static void report(Operation *op, StringMethod method, const char *text) {
    RustCallStatus st = {0};
    method(op->target, buffer_of_string(text), NULL, &st);
    check_callback(&st);
}

static void report_agent_differs(Operation *op) {
    RustCallStatus st = {0};
    vtable.agentDiffers(op->target, buffer_of_present_string(op->other_agent), buffer_of_string(BUNDLED_AGENT),
                        NULL, &st);
    check_callback(&st);
}

static int pair_with_agent(Operation *op) {
    pthread_mutex_lock(&op->client->lock);
    uint64_t z = (op->client->rng += UINT64_C(0x9E3779B97F4A7C15)); /* splitmix64 */
    pthread_mutex_unlock(&op->client->lock);
    z = (z ^ (z >> 30)) * UINT64_C(0xBF58476D1CE4E5B9);
    z = (z ^ (z >> 27)) * UINT64_C(0x94D049BB133111EB);
    z ^= z >> 31;
    char code[8];
    snprintf(code, sizeof code, "%06u", (unsigned)(z % 1000000u));
    EVENT(report(op, vtable.pairingCode, code));
    EVENT(say(op, LINE_STEP, "Waiting for the phone to pair" ELLIPSIS));
    EVENT(say(op, LINE_INFO, "The phone is paired."));
    return SUCCEEDED;
}

static int run_find_head_unit(Operation *op) {
    /* the network can't change while a step runs */
    EVENT(say(op, LINE_STEP, "Looking for the head unit on %s" ELLIPSIS, op->client->interface_name));
    EVENT(report(op, vtable.headUnit, HEAD_UNIT_MODEL));
    pthread_mutex_lock(&op->client->lock);
    op->client->has_found = parse_ipv4(op->address, &op->client->found_address);
    pthread_mutex_unlock(&op->client->lock);
    EVENT(report(op, vtable.headUnitReported, op->address));
    EVENT(say(op, LINE_INFO, "Found " HEAD_UNIT_MODEL " at %s.", op->address));
    return SUCCEEDED;
}

static int run_enable_ssh(Operation *op) {
    EVENT(say(op, LINE_STEP, "Enabling SSH on %s" ELLIPSIS, op->address));
    EVENT(say(op, LINE_STEP, "Restarting the SSH service" ELLIPSIS));
    pthread_mutex_lock(&op->client->lock);
    op->client->ssh_enabled = 1;
    pthread_mutex_unlock(&op->client->lock);
    EVENT(say(op, LINE_INFO, "SSH is enabled on %s.", op->address));
    return SUCCEEDED;
}

static int run_install(Operation *op) {
    Client *c = op->client;
    EVENT(say(op, LINE_STEP, "Connecting to %s@%s" ELLIPSIS, op->login.user, op->address));
    pthread_mutex_lock(&c->lock);
    if (c->installed_agent != NULL && strcmp(c->installed_agent, BUNDLED_AGENT) != 0)
        op->other_agent = copy(c->installed_agent);
    pthread_mutex_unlock(&c->lock);
    if (op->other_agent != NULL && !op->force) {
        EVENT(report_agent_differs(op));
        EVENT(say(op, LINE_WARNING, "nbtagent %s is on the head unit; this app brings " BUNDLED_AGENT ".",
                  op->other_agent));
        return FAILED;
    }
    EVENT(say(op, LINE_STEP, "Uploading nbtagent " BUNDLED_AGENT ELLIPSIS));
    pthread_mutex_lock(&c->lock);
    free(c->installed_agent);
    c->installed_agent = copy(BUNDLED_AGENT);
    pthread_mutex_unlock(&c->lock);
    EVENT(report(op, vtable.agentInstalled, BUNDLED_AGENT));
    EVENT(say(op, LINE_STEP, "Starting the agent" ELLIPSIS));
    return pair_with_agent(op);
}

static int run_pair(Operation *op) {
    EVENT(say(op, LINE_STEP, "Connecting to the agent at %s" ELLIPSIS, op->address));
    pthread_mutex_lock(&op->client->lock);
    int has_agent = op->client->installed_agent != NULL;
    pthread_mutex_unlock(&op->client->lock);
    if (!has_agent) {
        EVENT(say(op, LINE_ERROR, "nbtagent isn't installed on the head unit: install it first."));
        return FAILED;
    }
    return pair_with_agent(op);
}

static void *operation_main(void *arg) {
    Operation *op = arg;
    int outcome = op->kind == OP_FIND_HEAD_UNIT ? run_find_head_unit(op)
                  : op->kind == OP_ENABLE_SSH   ? run_enable_ssh(op)
                  : op->kind == OP_INSTALL      ? run_install(op)
                                                : run_pair(op);
    if (outcome == STOPPED) {
        say(op, LINE_WARNING, "Stopped.");
        go_on(op); /* just for the pause */
    }
    pthread_mutex_lock(&op->client->lock);
    op->client->running = 0;
    op->client->stop_requested = 0;
    pthread_mutex_unlock(&op->client->lock);
    RustCallStatus st = {0};
    vtable.done(op->target, outcome == SUCCEEDED, NULL, &st);
    check_callback(&st);
    listener_release(op->listener);
    operation_free(op);
    return NULL;
}

/* Reads a Login (optional: an Optional<Login>) from a whole buffer and frees the buffer. */
static Login read_login(RustBuffer buf, int optional) {
    const uint8_t *p = buf.data;
    Login login = {NULL, NULL};
    if (!optional || read_u8(&p) == 1) {
        login.ip = read_string(&p);
        login.user = read_string(&p);
    }
    free(buf.data);
    return login;
}

/* Shared shape of the four steps: checks under the lock, Busy first, then the step's own; on success marks
 * the client running and starts the thread, on a refusal releases the listener. Every step, install too,
 * takes the head unit's address alike: the login's ip when one is typed (refused unless IPv4), else the one
 * found (except when finding it anew), else the car address on the network; an empty ip is none typed. */
static void start(uint64_t client, OpKind kind, Login login, int force, uint64_t listener, RustCallStatus *status) {
    Client *c = (Client *)(uintptr_t)client;
    Operation *op = alloc(sizeof *op);
    *op = (Operation){.client = c, .kind = kind, .login = login, .force = force, .listener = listener,
                      .target = listener_target(listener)};
    int typed = login.ip != NULL && login.ip[0] != '\0';
    pthread_mutex_lock(&c->lock);
    if (c->running)
        fail(status, ERR_BUSY, NULL);
    else if (kind == OP_FIND_HEAD_UNIT && !c->has_network)
        fail(status, ERR_CANT_START,
             "there's no car network: connect the phone to the car by USB and turn on USB tethering");
    else if (typed && !parse_ipv4(login.ip, NULL))
        fail(status, ERR_INVALID_ADDRESS, "%s", login.ip);
    else if (kind == OP_INSTALL && login.user[0] == '\0')
        fail(status, ERR_MISSING_USER, NULL);
    else if (typed)
        op->address = copy(login.ip);
    else if (c->has_found && kind != OP_FIND_HEAD_UNIT)
        op->address = format_ipv4(c->found_address);
    else if (c->has_network)
        op->address = format_ipv4(car_address(c));
    else
        fail(status, ERR_CANT_START, "the head unit's address isn't known: find the head unit or type its address");
    int accepted = op->address != NULL;
    if (accepted) {
        c->running = 1;
        c->stop_requested = 0;
    }
    pthread_mutex_unlock(&c->lock);
    if (!accepted) {
        listener_release(listener);
        operation_free(op);
        return;
    }
    pthread_t thread;
    if (pthread_create(&thread, NULL, operation_main, op) != 0) abort();
    pthread_detach(thread);
}

/* ---------------------------------------------------------------- exports: buffers and vtable */

EXPORT RustBuffer ffi_bavarian_client_android_rustbuffer_alloc(int64_t size, RustCallStatus *status) {
    (void)status;
    return buffer_alloc((size_t)size);
}

EXPORT void ffi_bavarian_client_android_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    (void)status;
    free(buf.data);
}

EXPORT void uniffi_bavarian_client_android_fn_init_callback_vtable_listener(ListenerVTable v) { vtable = v; }

/* ---------------------------------------------------------------- exports: client */

EXPORT uint64_t uniffi_bavarian_client_android_fn_constructor_client_new(RustCallStatus *status) {
    (void)status;
    Client *c = alloc(sizeof *c);
    pthread_mutex_init(&c->lock, NULL);
    const char *agent = getenv("BAVARIAN_STUB_INSTALLED_AGENT");
    if (agent != NULL && agent[0] != '\0') c->installed_agent = copy(agent);
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    c->rng = ((uint64_t)now.tv_sec * UINT64_C(1000000000) + (uint64_t)now.tv_nsec) ^ (uint64_t)(uintptr_t)c;
    return (uint64_t)(uintptr_t)c;
}

EXPORT uint64_t uniffi_bavarian_client_android_fn_clone_client(uint64_t handle, RustCallStatus *status) {
    (void)status;
    return handle; /* a client is never freed */
}

/* The network: tag (0: none), then an Optional<u64> handle (not needed), interface name, address, u8 prefix. */
EXPORT void uniffi_bavarian_client_android_fn_method_client_set_car_network(uint64_t client, RustBuffer network,
                                                                          RustCallStatus *status) {
    Client *c = (Client *)(uintptr_t)client;
    const uint8_t *p = network.data;
    char *interface_name = NULL, *address = NULL;
    uint8_t present = read_u8(&p), prefix = 0;
    uint32_t phone = 0;
    if (present) {
        if (read_u8(&p) == 1) p += 8;
        interface_name = read_string(&p);
        address = read_string(&p);
        prefix = read_u8(&p);
    }
    free(network.data);
    pthread_mutex_lock(&c->lock);
    if (c->running) {
        fail(status, ERR_BUSY, NULL);
    } else if (!present) {
        c->has_network = 0;
    } else if (interface_name[0] == '\0') {
        fail(status, ERR_INVALID_NETWORK, "the network has no interface");
    } else if (!parse_ipv4(address, &phone)) {
        fail(status, ERR_INVALID_NETWORK, "%s isn't an IPv4 address", address);
    } else if (prefix == 0 || prefix > 30) {
        fail(status, ERR_INVALID_NETWORK, "a /%u network has no room for the head unit", (unsigned)prefix);
    } else {
        free(c->interface_name);
        c->interface_name = interface_name;
        interface_name = NULL;
        c->phone_address = phone;
        c->prefix = prefix;
        c->has_network = 1;
        c->has_found = 0;
    }
    pthread_mutex_unlock(&c->lock);
    free(interface_name);
    free(address);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_find_head_unit(uint64_t client, uint64_t listener,
                                                                         RustCallStatus *status) {
    Login none = {NULL, NULL};
    start(client, OP_FIND_HEAD_UNIT, none, 0, listener, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_enable_ssh(uint64_t client, RustBuffer optional_login,
                                                                     uint64_t listener, RustCallStatus *status) {
    start(client, OP_ENABLE_SSH, read_login(optional_login, 1), 0, listener, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_install(uint64_t client, RustBuffer login, int8_t force,
                                                                  uint64_t listener, RustCallStatus *status) {
    start(client, OP_INSTALL, read_login(login, 0), force != 0, listener, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_pair(uint64_t client, RustBuffer optional_login,
                                                               uint64_t listener, RustCallStatus *status) {
    start(client, OP_PAIR, read_login(optional_login, 1), 0, listener, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_client_stop(uint64_t client, RustCallStatus *status) {
    (void)status;
    Client *c = (Client *)(uintptr_t)client;
    pthread_mutex_lock(&c->lock);
    if (c->running) c->stop_requested = 1;
    pthread_mutex_unlock(&c->lock);
}

/* ---------------------------------------------------------------- exports: native listeners */

EXPORT uint64_t uniffi_bavarian_client_android_fn_clone_listener(uint64_t handle, RustCallStatus *status) {
    (void)status;
    NativeListener *l = alloc(sizeof *l);
    l->foreign = vtable.uniffiClone(listener_target(handle));
    return (uint64_t)(uintptr_t)l;
}

/* The forwarding methods borrow the native listener and hand their buffers and the caller's status on to the
 * foreign one. */

EXPORT void uniffi_bavarian_client_android_fn_method_listener_line(uint64_t handle, RustBuffer kind, RustBuffer text,
                                                                 RustCallStatus *status) {
    vtable.line(listener_target(handle), kind, text, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_pairing_code(uint64_t handle, RustBuffer code,
                                                                         RustCallStatus *status) {
    vtable.pairingCode(listener_target(handle), code, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_head_unit_reported(uint64_t handle, RustBuffer summary,
                                                                               RustCallStatus *status) {
    vtable.headUnitReported(listener_target(handle), summary, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_head_unit(uint64_t handle, RustBuffer head_unit,
                                                                      RustCallStatus *status) {
    vtable.headUnit(listener_target(handle), head_unit, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_agent_installed(uint64_t handle, RustBuffer version,
                                                                            RustCallStatus *status) {
    vtable.agentInstalled(listener_target(handle), version, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_agent_differs(uint64_t handle, RustBuffer installed,
                                                                          RustBuffer bundled, RustCallStatus *status) {
    vtable.agentDiffers(listener_target(handle), installed, bundled, NULL, status);
}

EXPORT void uniffi_bavarian_client_android_fn_method_listener_done(uint64_t handle, int8_t success,
                                                                 RustCallStatus *status) {
    vtable.done(listener_target(handle), success, NULL, status);
}
