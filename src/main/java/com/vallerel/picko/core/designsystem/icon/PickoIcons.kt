/*
 * Supplies the app's vector icons as properties of one object, each an ImageVector built once, on
 * first read, by Kotlin's lazy delegate and then cached. Each property passes a name and viewport
 * to icon, which sets the default size in dp equal to the viewport units, plus a block that adds
 * paths with the stroked and filled helpers, or with addPath directly where a path needs both fill
 * and stroke. Paths are painted in the order they are added, so a later path covers an earlier one
 * where they overlap. The marker icons use the theme colours White, BluePrimary and NavyBlue.
 */
package com.vallerel.picko.core.designsystem.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import com.vallerel.picko.core.designsystem.theme.BluePrimary
import com.vallerel.picko.core.designsystem.theme.NavyBlue
import com.vallerel.picko.core.designsystem.theme.White

/**
 * Project-local icon set. Each icon is built lazily from its path data
 * on first access.
 */
object PickoIcons {

    /**
     * Right-pointing arrow on a 40 x 40 viewport, drawn as two stroked
     * paths — the horizontal shaft and the arrow head.
     */
    val arrowStart: ImageVector by lazy {
        // The size is also the default dp size, so this icon measures 40 x 40 dp unless the caller
        // sizes it.
        icon(name = "ArrowStart", size = 40f) {
            stroked(
                pathData = "M8.3331,20H31.6664",
                strokeWidth = 4.16667f,
            )
            // The shaft ends at x 31.6664 and the head's tip sits at 31.6667, 19.9998, so with
            // round caps the two strokes meet without a visible seam.
            stroked(
                pathData = "M20,8.3331L31.6667,19.9998L20,31.6664",
                strokeWidth = 4.16667f,
            )
        }
    }

    /**
     * Check mark, a single stroked path on a 40 x 40 viewport.
     */
    val check: ImageVector by lazy {
        icon(name = "Check", size = 40f) {
            // Stroked only, so nothing inside the two legs is painted; width 4.5 is a little
            // heavier than the arrow's 4.16667.
            stroked(
                pathData = "M7.5,20.8337L15.8333,29.1671L32.5,10.8337",
                strokeWidth = 4.5f,
            )
        }
    }

    /**
     * Map pin on a 52 x 52 viewport: a teardrop with a circular
     * sub-path inside it. Even-odd fill turns the inner circle into a
     * hole, so the silhouette is a single path.
     */
    val mapPin: ImageVector by lazy {
        icon(name = "MapPin", size = 52f) {
            // Color.Black matches filled's default; the two closed subpaths are joined into one
            // string so a single fill rule applies to both.
            filled(
                pathData =
                    "M26,2.3443C14.36,2.3443 5.57,11.2543 5.57,22.7643C5.57,35.2743 20.67,46.5443 24.39,49.1443C24.8609,49.477 25.4234,49.6557 26,49.6557C26.5766,49.6557 27.1391,49.477 27.61,49.1443C31.33,46.5443 46.43,35.2743 46.43,22.7643C46.43,11.2543 37.64,2.3443 26,2.3443Z" +
                        "M26,15.7143C25.0729,15.7143 24.1548,15.8969 23.2983,16.2517C22.4417,16.6065 21.6634,17.1265 21.0078,17.7821C20.3522,18.4377 19.8322,19.216 19.4774,20.0726C19.1226,20.9291 18.94,21.8472 18.94,22.7743C18.94,23.7014 19.1226,24.6195 19.4774,25.476C19.8322,26.3326 20.3522,27.1109 21.0078,27.7665C21.6634,28.4221 22.4417,28.9421 23.2983,29.2969C24.1548,29.6517 25.0729,29.8343 26,29.8343C27.8724,29.8343 29.6682,29.0905 30.9922,27.7665C32.3162,26.4425 33.06,24.6467 33.06,22.7743C33.06,20.9019 32.3162,19.1061 30.9922,17.7821C29.6682,16.4581 27.8724,15.7143 26,15.7143Z",
                color = Color.Black,
                fillType = PathFillType.EvenOdd,
            )
        }
    }

    /**
     * Paper-plane send glyph on a 28 x 28 viewport: the plane shape is
     * both filled and stroked, plus a stroked fold line.
     */
    val send: ImageVector by lazy {
        icon(name = "Send", size = 28f) {
            // Calls addPath directly because stroked adds no fill and filled adds no stroke, while
            // this outline needs both; the 2-unit stroke reaches 1 unit past the filled edge and
            // rounds the plane's corners.
            addPath(
                pathData =
                    addPathNodes("M4,12.5L24,4L17.5,24L13.5,15L4,12.5Z"),
                fill = SolidColor(Color.Black),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
            // Added after the plane, so it paints on top of it.
            stroked(
                pathData = "M13.5,15L24,4",
                strokeWidth = 2f,
            )
        }
    }

    /**
     * Info glyph on a 32 x 32 viewport: a stroked circle with an "i"
     * (stem and dot) inside.
     */
    val info: ImageVector by lazy {
        icon(name = "Info", size = 32f) {
            // A circle of radius 12 centred at 16, 16, drawn as four curves.
            stroked(
                pathData =
                    "M28,16C28,22.6274 22.6274,28 16,28C9.37258,28 4,22.6274 4,16C4,9.37258 9.37258,4 16,4C22.6274,4 28,9.37258 28,16Z",
                strokeWidth = 2.33333f,
            )
            // The stem runs 6.6667 units, from y 14.6667 to 21.3333.
            stroked(
                pathData = "M16,14.6667V21.3333",
                strokeWidth = 2.33333f,
            )
            // A segment only 0.0133 long; its round caps turn it into a dot about 2.33333 wide,
            // the stroke width, 4 units above the stem's top.
            stroked(
                pathData = "M16,10.6667H16.0133",
                strokeWidth = 2.33333f,
            )
        }
    }

    /**
     * User silhouette (head and shoulders) on an 80 x 80 viewport.
     */
    val user: ImageVector by lazy {
        icon(name = "User", size = 80f) {
            // Two subpaths in one fill: the head, roughly a circle of radius 12.5 about 40, 27.5,
            // and the shoulders from y 43.1 down to 65; they do not touch, so the default non-zero
            // rule fills both whole.
            filled(
                pathData =
                    "M31.1875,36.3439C28.7292,33.8856 27.5,30.9377 27.5,27.5002C27.5,24.0627 28.7292,21.1252 31.1875,18.6877C33.6458,16.2503 36.5833,15.0211 40,15.0003C43.4167,14.9794 46.3646,16.2086 48.8438,18.6877C51.3229,21.1669 52.5417,24.1044 52.5,27.5002C52.4583,30.896 51.2396,33.8335 48.8438,36.3126C46.4479,38.7918 43.5,40.021 40,40.0001C36.5,39.9793 33.5625,38.7606 31.1875,36.3439ZM15,65V56.25C15,54.4792 15.4583,52.8542 16.375,51.3751C17.2917,49.8959 18.5,48.7605 20,47.9688C23.2292,46.3438 26.5104,45.1355 29.8438,44.3439C33.1771,43.5522 36.5625,43.1459 40,43.1251C43.4375,43.1043 46.8229,43.5105 50.1562,44.3439C53.4896,45.1772 56.7708,46.3855 60,47.9688C61.5,48.7605 62.7083,49.8959 63.625,51.3751C64.5417,52.8542 65,54.4792 65,56.25V65H15Z",
            )
        }
    }

    /**
     * Pickup marker on an 88 x 88 viewport: a white pin with a blue
     * dot in its centre.
     */
    val markerPickup: ImageVector by lazy {
        icon(name = "MarkerPickup", size = 88f) {
            // Pin outline: a circle of radius 15 about 44, 40 that tapers to a point at 44, 63.
            filled(
                pathData =
                    "M44,63C44,63 29,48 29,40C29,36.0218 30.5804,32.2064 33.3934,29.3934C36.2064,26.5804 40.0218,25 44,25C47.9782,25 51.7936,26.5804 54.6066,29.3934C57.4196,32.2064 59,36.0218 59,40C59,48 44,63 44,63Z",
                color = White,
            )
            // A dot of radius 6 about the same centre, 44, 40. It must stay after the white pin:
            // added first, it would be painted over and hidden.
            filled(
                pathData =
                    "M44,46C47.3137,46 50,43.3137 50,40C50,36.6863 47.3137,34 44,34C40.6863,34 38,36.6863 38,40C38,43.3137 40.6863,46 44,46Z",
                color = BluePrimary,
            )
        }
    }

    /**
     * Wordmark logo. 206.104 x 60 viewport — the wordmark is short and
     * wide, so the icon keeps its own proportions instead of being
     * forced square.
     */
    val logo: ImageVector by lazy {
        // Width and height feed both the dp size and the viewport, so the default size is 206.104
        // x 60 dp and the ratio stays about 3.4 to 1.
        icon(name = "Logo", width = 206.104f, height = 60f) {
            // One path of many subpaths under the default non-zero rule; an inner subpath shows as
            // a hole only when it winds opposite to the outline around it, so reversing its
            // direction would fill that counter in.
            filled(
                pathData =
                    "M22.0395 41.1263H14.8767V59.176H0V0H22.0395C36.8374 0 45.7321 6.92308 45.7321 20.1923C45.7321 33.5441 36.8374 41.1263 22.0395 41.1263ZM21.9608 13.1044H14.8767V28.0221H21.9608C27.8644 28.0221 30.9339 24.8901 30.9339 20.3572C30.9339 15.7418 27.8644 13.1044 21.9608 13.1044ZM63.8168 39.8901H53.6629L50.1208 0H67.4377L63.8168 39.8901ZM67.5949 50.9341C67.5949 55.9617 63.8168 59.5879 58.7791 59.5879C53.7417 59.5879 50.0422 55.9617 50.0422 50.9341C50.0422 45.9066 53.6629 42.1978 58.7791 42.1978C63.9743 42.1978 67.5949 45.9066 67.5949 50.9341ZM92.9197 60C80.3255 60 71.5885 50.522 71.5885 37.0056C71.5885 23.8186 80.7191 14.011 92.9197 14.011C104.569 14.011 113.227 22.2528 114.408 34.6154H100.082C99.8463 29.7528 97.0914 26.7034 92.9983 26.7034C88.2756 26.7034 85.5206 30.4945 85.5206 37.0056C85.5206 43.6815 88.1968 47.3903 92.9983 47.3903C97.1701 47.3903 99.7676 44.4232 100.082 39.3957H114.408C113.227 52.088 104.963 60 92.9197 60ZM133.133 59.176H119.673V0H133.133V32.8022L146.278 14.8352H161.785L146.121 35.8518L163.988 59.176H146.829L133.133 38.9835V59.176ZM183.986 60C171.47 60 161.867 49.6979 161.867 37.0056C161.867 24.3133 171.47 14.011 183.986 14.011C196.501 14.011 206.104 24.3133 206.104 37.0056C206.104 49.6979 196.501 60 183.986 60ZM183.986 47.3903C188.158 47.3903 192.093 43.9287 192.093 37.0056C192.093 30.0826 188.158 26.7034 183.986 26.7034C179.814 26.7034 175.878 30.0826 175.878 37.0056C175.878 43.9287 179.814 47.3903 183.986 47.3903Z",
            )
        }
    }

    /**
     * Microphone on a 62.0192 x 93.0288 viewport — taller than wide:
     * capsule body, base, stem and the arc around the body. The body
     * capsule is drawn with even-odd fill.
     */
    val microphone: ImageVector by lazy {
        icon(name = "Microphone", width = 62.0192f, height = 93.0288f) {
            // Capsule from x 17.0557 to 44.9643 and y 0 to 49.6154; its ends are rounded with
            // radius 13.9543, half its width.
            filled(
                pathData =
                    "M17.0557 13.9543C17.0557 10.2534 18.5258 6.70407 21.1428 4.08713C23.7597 1.47019 27.3091 0 31.01 0C34.7109 0 38.2602 1.47019 40.8772 4.08713C43.4941 6.70407 44.9643 10.2534 44.9643 13.9543V35.6611C44.9643 39.362 43.4941 42.9113 40.8772 45.5283C38.2602 48.1452 34.7109 49.6154 31.01 49.6154C27.3091 49.6154 23.7597 48.1452 21.1428 45.5283C18.5258 42.9113 17.0557 39.362 17.0557 35.6611V13.9543Z",
                fillType = PathFillType.EvenOdd,
            )
            // Base: a flat oval centred on y 86.8269, spanning x 6.2 to 55.8.
            filled(
                pathData =
                    "M31.0101 93.0288C15.6293 93.0288 6.20239 91.683 6.20239 86.8269C6.20239 81.9708 15.6293 80.625 31.0101 80.625C46.3909 80.625 55.8178 81.9708 55.8178 86.8269C55.8178 91.683 46.3909 93.0288 31.0101 93.0288Z",
            )
            // The stem, 6.202 wide, runs from y 65.1196, just above the arc's inner bottom at
            // 65.1201, down to 86.8264 at the base's centre line, so it joins arc and base into
            // one shape.
            filled(
                pathData =
                    "M27.9089 65.1196H34.1109V86.8264H27.9089V65.1196Z",
            )
            // The U-shaped holder around the body, 6.20192 units thick, with half-round tips of
            // radius about 3.1 at y 34.1105.
            filled(
                pathData =
                    "M55.8173 34.1105C55.8173 33.2881 56.144 32.4993 56.7256 31.9178C57.3071 31.3362 58.0958 31.0095 58.9183 31.0095C59.7407 31.0095 60.5294 31.3362 61.111 31.9178C61.6925 32.4993 62.0192 33.2881 62.0192 34.1105V44.3437C62.0192 59.3585 48.0401 71.322 31.0096 71.322C13.9791 71.322 0 59.3585 0 44.3437V34.1105C0 33.2881 0.326705 32.4993 0.908248 31.9178C1.48979 31.3362 2.27854 31.0095 3.10096 31.0095C3.92339 31.0095 4.71213 31.3362 5.29367 31.9178C5.87522 32.4993 6.20192 33.2881 6.20192 34.1105V44.3437C6.20192 55.6994 17.2103 65.1201 31.0096 65.1201C44.8089 65.1201 55.8173 55.6994 55.8173 44.3437V34.1105Z",
            )
        }
    }

    /**
     * Driver marker on a 48 x 48 viewport: a white car body with two
     * white wheels.
     */
    val markerDriver: ImageVector by lazy {
        icon(name = "MarkerDriver", size = 48f) {
            // Car body with the windscreen as a second subpath. The outline runs clockwise on
            // screen (left to right along the top, then down the right side) and the window runs
            // the other way (down its left side, then right), so under the default non-zero rule
            // their windings cancel and the window stays a hole.
            filled(
                pathData =
                    "M11,14C12,11 14,9 17,9H31C34,9 36,11 37,14L40,23V36H35V32H13V36H8V23L11,14ZM16,14L14,22H34L32,14H16Z",
                color = White,
            )
            // Wheels of radius 3 centred at 15, 27 and 33, 27, added after the body so they paint
            // over it.
            filled(
                pathData =
                    "M15,30C16.6569,30 18,28.6569 18,27C18,25.3431 16.6569,24 15,24C13.3431,24 12,25.3431 12,27C12,28.6569 13.3431,30 15,30Z",
                color = White,
            )
            filled(
                pathData =
                    "M33,30C34.6569,30 36,28.6569 36,27C36,25.3431 34.6569,24 33,24C31.3431,24 30,25.3431 30,27C30,28.6569 31.3431,30 33,30Z",
                color = White,
            )
        }
    }

    /**
     * Walking-person marker on a 48 x 48 viewport, filled in navy blue.
     */
    val markerPedestrian: ImageVector by lazy {
        icon(name = "MarkerPedestrian", size = 48f) {
            // NonZero repeats filled's default. The path holds the walking figure and, as a second
            // subpath, the head, roughly a circle of radius 4.25 about 29.3, 6.1.
            filled(
                pathData =
                    "M28.25,46V33.721L23.7875,29.628L21.6625,38.6326L7,35.7675L7.85,31.6745L18.05,33.721L21.45,17.1444L17.625,18.577V25.535H13.375V15.9165L21.7687,12.4375C23.0154,11.919 23.9292,11.5848 24.51,11.4347C25.0908,11.2846 25.6292,11.2096 26.125,11.2096C26.8758,11.2096 27.57,11.3938 28.2075,11.7621C28.845,12.1305 29.355,12.6285 29.7375,13.2561L31.8625,16.5305C32.7833,17.963 34.03,19.1363 35.6025,20.0504C37.175,20.9645 38.9742,21.4284 41,21.442V25.535C38.6625,25.535 36.4737,25.0643 34.4338,24.123C32.3937,23.1816 30.6867,21.9468 29.3125,20.4188L28.0375,26.5583L32.5,30.6513V46H28.25ZM26.3162,8.97889C25.4804,8.17393 25.0625,7.21208 25.0625,6.09333C25.0625,4.96093 25.4804,3.99908 26.3162,3.20777C27.1521,2.41646 28.1508,2.01398 29.3125,2.00034C30.4742,1.98669 31.4729,2.38917 32.3088,3.20777C33.1446,4.02637 33.5625,4.98822 33.5625,6.09333C33.5625,7.21208 33.1446,8.17393 32.3088,8.97889C31.4729,9.78384 30.4742,10.1863 29.3125,10.1863C28.1508,10.1863 27.1521,9.78384 26.3162,8.97889Z",
                color = NavyBlue,
                fillType = PathFillType.NonZero,
            )
        }
    }
}
