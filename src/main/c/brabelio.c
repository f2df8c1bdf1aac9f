/* The game engine: a grid of emojis, at most COLS columns by ROWS rows, row 0 the lowest. */
#include <jni.h>

#define COLS 4
#define ROWS 16
#define TYPES 32
#define FN(name) JNICALL Java_brabelio_worklads_MyApp_##name

typedef struct {
    int valid, type, index, value, flaw, kind, grab;
} Emoji;

static const Emoji empty;
static Emoji grid[ROWS][COLS], captive, none;
static int columns, rows, types, category, capX, capY;
static int counts[TYPES];
static unsigned int seed = 1;

/* A number below n, 0 when n is not positive. */
static int rnd(int n)
{
    seed = seed * 1103515245u + 12345u;
    return n > 0 ? (int) ((seed >> 16) % (unsigned int) n) : 0;
}

static int inside(int x, int y)
{
    return x >= 0 && x < columns && y >= 0 && y < rows;
}

/* The cell at (x, y), the captive at (-1, -1), an empty cell elsewhere. */
static Emoji *cell(int x, int y)
{
    if (x == -1 && y == -1) return &captive;
    return inside(x, y) ? &grid[y][x] : &none;
}

JNIEXPORT void FN(InitializeGame)(JNIEnv *env, jclass cls, jint count)
{
    seed = (unsigned int) count;
    types = count < 0 ? 0 : count > TYPES ? TYPES : count;
}

JNIEXPORT void FN(SetRandMaximum)(JNIEnv *env, jclass cls, jint type, jint count)
{
    if (type >= 0 && type < TYPES) counts[type] = count;
}

JNIEXPORT jint FN(GetRowsMaximum)(JNIEnv *env, jclass cls)
{
    return ROWS;
}

JNIEXPORT void FN(ResetGameState)(JNIEnv *env, jclass cls, jint cols, jint count)
{
    int x, y;

    columns = cols < 0 ? 0 : cols > COLS ? COLS : cols;
    rows = count < 0 ? 0 : count > ROWS ? ROWS : count;
    for (y = 0; y < ROWS; y++)
        for (x = 0; x < COLS; x++) grid[y][x] = empty;
    captive = empty;
}

JNIEXPORT void FN(StockEmojiRows)(JNIEnv *env, jclass cls, jint player, jint count)
{
    int x, y, used;

    category = player;
    if (types == 0) return;
    for (y = 0; y < count && y < rows; y++) {
        /* A row is empty when no cell holds an emoji and the captive was not lifted from it. */
        used = captive.valid && capY == y;
        for (x = 0; x < columns; x++) used |= grid[y][x].valid;
        if (used) continue;
        for (x = 0; x < columns; x++) {
            Emoji *e = &grid[y][x];
            e->valid = 1;
            e->type = rnd(3) == 0 && player >= 0 && player < types ? player : rnd(types);
            e->index = rnd(counts[e->type]);
            e->value = 1 + rnd(99);
            e->flaw = rnd(8) == 0;
            e->kind = !e->flaw && rnd(10) == 0;
        }
    }
}

JNIEXPORT jboolean FN(IsEmojiValid)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->valid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint FN(GetEmojiType)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->type;
}

JNIEXPORT jint FN(GetEmojiIndex)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->index;
}

JNIEXPORT jint FN(GetEmojiValue)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->value;
}

JNIEXPORT jboolean FN(IsEmojiSame)(JNIEnv *env, jclass cls, jint x, jint y)
{
    Emoji *e = cell(x, y);
    return e->valid && e->type == category ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(IsEmojiKind)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->kind ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(IsEmojiFlaw)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->flaw ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(IsEmojiGrab)(JNIEnv *env, jclass cls, jint x, jint y)
{
    return cell(x, y)->grab ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(HasCaptive)(JNIEnv *env, jclass cls)
{
    return captive.valid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint FN(DestroyEmoji)(JNIEnv *env, jclass cls, jint x, jint y)
{
    Emoji *e = cell(x, y);
    int value = e->value;

    if (!e->valid || e == &captive) return 0;
    *e = empty;
    return value;
}

JNIEXPORT void FN(CaptureEmoji)(JNIEnv *env, jclass cls, jint x, jint y)
{
    Emoji *e = cell(x, y);

    if (!e->valid || e == &captive || captive.valid) return;
    captive = *e;
    *e = empty;
    capX = x;
    capY = y;
}

/* Puts the captive at (x, y), or home when off the grid; an emoji there takes its home. */
JNIEXPORT void FN(ReleaseEmoji)(JNIEnv *env, jclass cls, jint x, jint y)
{
    Emoji *from, *to;

    if (!captive.valid) return;
    from = &grid[capY][capX];
    to = inside(x, y) ? &grid[y][x] : from;
    if (to != from) *from = *to;
    *to = captive;
    to->grab = 1;
    captive = empty;
}

/* Row 0 leaves (with the captive if lifted from it); returns its change in cents. */
JNIEXPORT jint FN(RemoveEmojiRow)(JNIEnv *env, jclass cls)
{
    Emoji row[COLS + 1];
    int x, y, n = 0, change = 0;

    for (x = 0; x < columns; x++) row[n++] = grid[0][x];
    if (captive.valid && capY-- == 0) {
        row[n++] = captive;
        captive = empty;
    }
    for (x = 0; x < n; x++) {
        if (!row[x].valid) continue;
        if (row[x].flaw) change -= row[x].value;
        else if (row[x].type == category) change += row[x].kind ? 2 * row[x].value : row[x].value;
    }
    for (y = 1; y < ROWS; y++)
        for (x = 0; x < COLS; x++) grid[y - 1][x] = grid[y][x];
    for (x = 0; x < COLS; x++) grid[ROWS - 1][x] = empty;
    return change;
}
