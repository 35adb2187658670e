/*
 * Lists the three outcome values a Gleo action response can report.
 */
package com.vallerel.picko.data.gleo.model

enum class GleoActionStatus { SUCCESS, ASKING, FAIL }
