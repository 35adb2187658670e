package com.vallerel.picko.data.speech.datasource

import com.vallerel.picko.data.gleo.model.PickupRequestModel
import javax.inject.Inject

private const val PLACE_MARKER = "에서"

/**
 * Parses a recognized Korean sentence into a pickup request.
 *
 * Expected phrasings:
 *  - `[글레오야] [<목적지>] <승객> <픽업 동사>`
 *  - `[글레오야] <목적지>에서 <승객> <픽업 동사>`
 *
 * The passenger is taken as the token carrying a Korean case particle (을/를/와/…),
 * falling back to the last word.
 */
class SpokenPickupParser @Inject constructor() {

    fun parse(text: String): PickupRequestModel? {
        // Trims whitespace, then surrounding . ? ! and spaces: "민수 태워줘." becomes "민수 태워줘".
        val sentence = text.trim().trim('.', '?', '!', ' ')

        // The leftmost verb match is used, and anything after it is ignored. With no verb there is
        // no request.
        val verbMatch = PICKUP_VERB.find(sentence) ?: return null
        // Words before the pickup verb: "[글레오야] [<목적지>] <승객>".
        val phrase = sentence
            .substring(0, verbMatch.range.first)
            .trim()
            .replace(WAKE_WORD, "")
            .replace(LEADING_FILLER, "")

        // Only the first "에서" splits the phrase.
        val markerIndex = phrase.indexOf(PLACE_MARKER)
        val passenger: String?
        val destination: String?
        if (markerIndex < 0) {
            passenger = pickPassenger(words(phrase))
            destination = null
        } else {
            val destinationPart = phrase.substring(0, markerIndex).trim()
            val passengerPart = phrase.substring(markerIndex + PLACE_MARKER.length).trim()
            val split = splitAroundPlaceMarker(destinationPart, passengerPart)
            passenger = split.first
            destination = split.second
        }
        return if (passenger.isNullOrEmpty()) null else {
            PickupRequestModel(
                passenger,
                destination?.let { PLACE_SUFFIX.replace(it, "").trim().ifEmpty { null } },
            )
        }
    }

    /**
     * Splits around a "에서" marker into (passenger, destination).
     *
     * - Words after the marker: everything before it is the destination; the passenger is
     *   read from the words after the marker.
     * - Nothing after the marker: at least two words are needed before it; the first word
     *   gives the passenger and the remaining words are the destination.
     */
    private fun splitAroundPlaceMarker(
        destinationPart: String,
        passengerPart: String,
    ): Pair<String?, String?> {
        val destination: String?
        val passenger: String?
        if (passengerPart.isNotEmpty()) {
            destination = destinationPart
            passenger = pickPassenger(words(passengerPart))
        } else {
            val destWords = words(destinationPart)
            when {
                destWords.size >= 2 -> {
                    // "민수 학교에서 태워" has nothing after the marker, so "민수" is the passenger and "학교"
                    // the destination.
                    passenger = pickPassenger(listOf(destWords.first()))
                    destination = destWords.drop(1).joinToString(" ")
                }
                else -> {
                    // A single word before the marker with nothing after it yields no passenger,
                    // so parse returns null.
                    passenger = null
                    destination = null
                }
            }
        }
        return Pair(passenger, destination)
    }

    /**
     * Picks the passenger from word tokens: the token carrying a Korean case particle, with the
     * particle stripped; falls back to the last word. Returns null when nothing is left or the
     * result ends in "게".
     */
    private fun pickPassenger(words: List<String>): String? {
        // ["학교", "민수를"] gives "민수". ["학교", "민수"] has no particle and falls back to the last word,
        // "민수".
        val raw = words.firstOrNull { PASSENGER_PARTICLE.containsMatchIn(it) } ?: words.lastOrNull()
        val clean = raw?.let { PASSENGER_PARTICLE.replace(it, "").trim() } ?: return null
        return if (clean.isEmpty() || clean.endsWith("게")) null else clean
    }

    /**
     * Blank text gives an empty list, which pickPassenger turns into null.
     */
    private fun words(text: String): List<String> = text.split(Regex("\\s+")).filter(String::isNotEmpty)

    private companion object {
        val PICKUP_VERB =
            Regex("""픽업|태우|태워|태울|데리러|데려|모시러|마중""")

        /** "글레오야 " / "gleo " wake word prefix. */
        val WAKE_WORD = Regex("""^(글레오|gleo)\s*야?\s*[,，]?\s*""", RegexOption.IGNORE_CASE)

        /** Leading discourse filler ("지금 ", "저기 ", "음 ", "어 ", …) before the passenger. */
        val LEADING_FILLER = Regex("""^(지금|저기|음|어|그|좀)\s+""")

        /** Korean case particle that marks the passenger token. */
        val PASSENGER_PARTICLE = Regex("""(을|를|와|과|한테|에게|께)$""")

        /** Trailing 근처 / 부근 / 주변 / 앞, stripped from the destination. */
        val PLACE_SUFFIX = Regex("""\s*(근처|부근|주변|앞)$""")
    }
}
